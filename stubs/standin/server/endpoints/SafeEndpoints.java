// Part of the server stand-in (stubs/standin/server): the safety service of the new API (slider captcha).
package standin.server.endpoints;

import com.alibaba.fastjson.JSONObject;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;

import standin.server.Site;
import standin.server.http.Answer;
import standin.server.http.Call;
import standin.server.http.Routes;
import standin.server.store.Captchas;

/**
 * "safe/sliderCaptcha/get": a block puzzle (TBlockPuzzleDialog): a background with a square gap
 * at a random place, the piece cut from it, a token and the key the app encrypts the dropped
 * position with. The answer is checked when the app asks for a verification code
 * (UserServiceEndpoints).
 */
public class SafeEndpoints {

    static final int WIDTH = 310;
    static final int HEIGHT = 155;
    static final int PIECE = 47;

    private final Site site;

    public SafeEndpoints(Site site) {
        this.site = site;
    }

    public void register(Routes routes) {
        routes.service("safe/sliderCaptcha/get", this::sliderCaptcha);
    }

    private Answer sliderCaptcha(Call call) throws IOException {
        Captchas captchas = site.store.captchas;
        int gapX = captchas.nextInt(PIECE + 20, WIDTH - PIECE - 5);
        int gapY = captchas.nextInt(5, HEIGHT - PIECE - 5);

        BufferedImage background = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = background.createGraphics();
        Color from = new Color(captchas.nextInt(40, 200), captchas.nextInt(40, 200), captchas.nextInt(40, 200));
        Color to = new Color(captchas.nextInt(40, 200), captchas.nextInt(40, 200), captchas.nextInt(40, 200));
        g.setPaint(new GradientPaint(0, 0, from, WIDTH, HEIGHT, to));
        g.fillRect(0, 0, WIDTH, HEIGHT);
        for (int i = 0; i < 25; i++) {
            g.setColor(new Color(captchas.nextInt(0, 256), captchas.nextInt(0, 256), captchas.nextInt(0, 256), 120));
            int r = captchas.nextInt(6, 30);
            g.fillOval(captchas.nextInt(0, WIDTH), captchas.nextInt(0, HEIGHT), r, r);
        }
        g.dispose();

        BufferedImage jigsaw = new BufferedImage(PIECE, HEIGHT, BufferedImage.TYPE_INT_ARGB);
        Graphics2D j = jigsaw.createGraphics();
        j.setComposite(AlphaComposite.Src);
        j.drawImage(background.getSubimage(gapX, gapY, PIECE, PIECE), 0, gapY, null);
        j.setColor(Color.WHITE);
        j.drawRect(0, gapY, PIECE - 1, PIECE - 1);
        j.dispose();

        Graphics2D hole = background.createGraphics();
        hole.setColor(new Color(0, 0, 0, 140));
        hole.fillRect(gapX, gapY, PIECE, PIECE);
        hole.dispose();

        Captchas.Puzzle puzzle = captchas.create(gapX, gapY);
        JSONObject data = new JSONObject(true);
        data.put("originalImageBase64", png(background));
        data.put("jigsawImageBase64", png(jigsaw));
        data.put("token", puzzle.token);
        data.put("secretKey", puzzle.secretKey);
        return Answer.done(data);
    }

    private static String png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
