// Part of the server stand-in (stubs/standin/server): reading a scanned business card (card/recognize).
package standin.server.endpoints;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * Reads the card on a picture (base64 JPEG or PNG, as the scan screen sends it) the way a card
 * printed with a QR code is read: it finds the QR code on the picture (zxing) and takes the
 * contact it holds (vCard: FN or N, ORG with department, TITLE, TEL with CELL or WORK, EMAIL, ADR,
 * URL; a field not found is empty). It reads no printed letters; a picture without such a code
 * gives no card.
 */
final class CardReader {

    private CardReader() {
    }

    /** The card's fields as the app's BusinessCard reads them; null when nothing is read. */
    static JSONObject read(String base64) {
        String text = qrText(base64);
        if (text == null || !text.startsWith("BEGIN:VCARD")) {
            return null;
        }
        JSONObject card = new JSONObject(true);
        for (String field : new String[]{"title", "company", "department", "email", "telCell", "telWork", "addr", "website"}) {
            card.put(field, "");
        }
        for (String line : text.split("\\r?\\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String key = line.substring(0, colon).toUpperCase();
            String[] parts = line.substring(colon + 1).split(";", -1);
            String value = line.substring(colon + 1).trim();
            if (key.equals("FN")) {
                card.put("name", value);
            } else if (key.equals("N") && !card.containsKey("name")) {
                card.put("name", (parts.length > 1 ? parts[1] + " " : "") + parts[0]);
            } else if (key.equals("ORG")) {
                card.put("company", parts[0]);
                card.put("department", parts.length > 1 ? parts[1] : "");
            } else if (key.equals("TITLE")) {
                card.put("title", value);
            } else if (key.startsWith("TEL")) {
                card.put(key.contains("WORK") ? "telWork" : "telCell", value);
            } else if (key.startsWith("EMAIL")) {
                card.put("email", value);
            } else if (key.startsWith("ADR")) {
                card.put("addr", String.join(" ", parts).trim().replaceAll(" +", " "));
            } else if (key.equals("URL")) {
                card.put("website", value);
            }
        }
        return card.containsKey("name") ? card : null;
    }

    private static String qrText(String base64) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
            if (image == null) {
                return null;
            }
            int w = image.getWidth();
            int h = image.getHeight();
            int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
        } catch (IOException | IllegalArgumentException | ReaderException e) {
            return null;
        }
    }
}
