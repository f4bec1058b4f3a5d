// Part of the server stand-in (stubs/standin/server): the translation service. A translation, speech
// or OCR engine is not rebuilt: the stand-in's "translation" is the text itself, plainly marked with
// its target language ("[stand-in zh-CN] good morning"); its "speech" is a short silent WAV; what it
// "hears" in a recording is its length; what it "reads" in a picture is nothing (the answered picture
// is the same one, marked by a band).
package standin.server.endpoints;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;
import java.util.UUID;

import javax.imageio.ImageIO;

import standin.server.Site;
import standin.server.http.Answer;
import standin.server.http.Call;
import standin.server.http.Routes;
import standin.server.store.Account;
import standin.server.store.Files;

/**
 * The translation endpoints of the old API: typed text with its speech ("speech/text/translation",
 * the translator screens), text ("user/translate", a chat message), a recording
 * ("upload/recorder": heard, translated and spoken), a voice message at an address
 * ("user/translateaudio") and a picture ("ocrtranslate"). Every one needs a logged-in user and
 * is kept in the stand-in's record of translations. Empty text is refused; text whose two
 * languages are the same comes back as it was.
 */
public class TranslateEndpoints {

    /** The refusal of a request without text (the old API's "a required field is empty"). */
    static final int EMPTY = 1010101;
    /** The stand-in's speech: this long a silence (8 kHz, 16-bit mono PCM). */
    static final int SPEECH_MS = 100;
    private static final int RATE = 8000;
    /** The band over a picture the stand-in "translated". */
    static final Color BAND = new Color(0xFF, 0xC1, 0x07);

    private final Site site;

    public TranslateEndpoints(Site site) {
        this.site = site;
    }

    public void register(Routes routes) {
        routes.old("speech/text/translation", this::textAndSpeech);
        routes.old("user/translate", this::text);
        routes.old("upload/recorder", this::recording);
        routes.old("user/translateaudio", this::voiceMessage);
        routes.old("ocrtranslate", this::picture);
    }

    /** The stand-in translation of text into language to (from: its language, "auto" when unknown). */
    static String translate(String text, String from, String to) {
        return sameLanguage(from, to) ? text : "[stand-in " + to + "] " + text;
    }

    /** Whether two codes name one language ("en" and "en-US" do; "zh-CN" and "zh-TW" don't). */
    static boolean sameLanguage(String a, String b) {
        String[] x = a.toLowerCase(Locale.ROOT).split("[-_]");
        String[] y = b.toLowerCase(Locale.ROOT).split("[-_]");
        return x[0].equals(y[0]) && (x.length == 1 || y.length == 1 || x[1].equals(y[1]));
    }

    /** Text (origLanguageCode → destLanguageCode), answered with its translation and the speech of it, in hex. */
    private Answer textAndSpeech(Call call) {
        Account me = Guard.user(site, call);
        if (me == null) {
            return Guard.oldRefusal(site, call);
        }
        String text = call.param("text");
        if (text.isEmpty()) {
            return Answer.old(EMPTY, "There is no text to translate", null);
        }
        String from = call.param("origLanguageCode");
        String to = call.param("destLanguageCode");
        String dest = site.store.translations.add(me.userId, "text", from, to, text, translate(text, from, to)).result;
        JSONObject data = new JSONObject(true);
        data.put("origText", text);
        data.put("destText", dest);
        data.put("dest", to);
        data.put("audioData", hex(speech()));
        data.put("messageId", call.param("messageId"));
        return Answer.ok(data);
    }

    /** Text (from → to) in the shape of a translation list (TranslateBean). */
    private Answer text(Call call) {
        Account me = Guard.user(site, call);
        if (me == null) {
            return Guard.oldRefusal(site, call);
        }
        String query = call.param("query");
        if (query.isEmpty()) {
            return Answer.old(EMPTY, "There is no text to translate", null);
        }
        String from = call.has("from") ? call.param("from") : "auto";
        String to = call.param("to");
        return Answer.ok(resultList(from, to, query,
                site.store.translations.add(me.userId, "text", from, to, query, translate(query, from, to)).result));
    }

    /**
     * A recording (multipart, file1, with origLanguageCode and destLanguageCode): what was heard,
     * its translation, and the address of the translation's speech, kept in the file store.
     */
    private Answer recording(Call call) {
        FileEndpoints.Part audio = null;
        for (FileEndpoints.Part p : FileEndpoints.parts(call)) {
            audio = audio == null && p.fileName != null ? p : audio;
        }
        Account me = Guard.user(site, call);
        if (me == null) {
            return Guard.oldRefusal(site, call);
        }
        if (audio == null || audio.bytes.length == 0) {
            return Answer.old(EMPTY, "The recording is empty", null);
        }
        String from = call.param("origLanguageCode");
        String to = call.param("destLanguageCode");
        String heard = heard(audio.bytes, from);
        String dest = site.store.translations.add(me.userId, "voice", from, to, heard, translate(heard, from, to)).result;
        Files.StoredFile speech = site.store.files.put("files/speech/" + UUID.randomUUID() + ".wav", "speech.wav",
                me.userId, speech());
        JSONObject data = new JSONObject(true);
        data.put("origText", heard);
        data.put("destText", dest);
        data.put("audioUrl", call.baseUrl() + speech.path);
        return Answer.ok(data);
    }

    /** A voice message the file store keeps (url), heard and translated into to. */
    private Answer voiceMessage(Call call) {
        Account me = Guard.user(site, call);
        if (me == null) {
            return Guard.oldRefusal(site, call);
        }
        Files.StoredFile voice = site.store.files.byUrl(call.param("url"));
        if (voice == null || voice.bytes.length == 0) {
            return Answer.old(EMPTY, "There is no voice message at this address", null);
        }
        String to = call.param("to");
        String heard = heard(voice.bytes, "auto");
        return Answer.ok(resultList("auto", to, heard,
                site.store.translations.add(me.userId, "voice", "auto", to, heard, translate(heard, "auto", to)).result));
    }

    /**
     * A picture the file store keeps (url), "translated" into destLanguageCode: the stand-in reads
     * no text in it, and answers the address of a copy marked by a band across its top, kept
     * beside it in the file store.
     */
    private Answer picture(Call call) throws IOException {
        Files.StoredFile picture = site.store.files.byUrl(call.param("url"));
        BufferedImage image = picture == null ? null : ImageIO.read(new ByteArrayInputStream(picture.bytes));
        if (image == null) {
            return Answer.old(EMPTY, "There is no picture at this address", null);
        }
        String to = call.param("destLanguageCode");
        BufferedImage marked = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = marked.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.setColor(BAND);
        g.fillRect(0, 0, image.getWidth(), Math.max(1, image.getHeight() / 8));
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(marked, "png", out);
        Files.StoredFile answer = site.store.files.put("files/translation/" + UUID.randomUUID() + "/" + to + ".png",
                to + ".png", picture.ownerId, out.toByteArray());
        site.store.translations.add(picture.ownerId, "image", call.param("origLanguageCode"), to, picture.path, answer.path);
        return Answer.ok(call.baseUrl() + answer.path);
    }

    private static JSONObject resultList(String from, String to, String src, String dst) {
        JSONObject item = new JSONObject(true);
        item.put("src", src);
        item.put("dst", dst);
        JSONObject data = new JSONObject(true);
        data.put("from", from);
        data.put("to", to);
        data.put("trans_result", new JSONArray().fluentAdd(item));
        return data;
    }

    /** What the stand-in "hears" in a recording: its length (a WAV's from its header), in language lang. */
    static String heard(byte[] audio, String lang) {
        ByteBuffer b = ByteBuffer.wrap(audio).order(ByteOrder.LITTLE_ENDIAN);
        boolean wav = audio.length >= 44 && new String(audio, 0, 4, java.nio.charset.StandardCharsets.US_ASCII).equals("RIFF");
        String length = wav && b.getInt(28) > 0
                ? String.format(Locale.ROOT, "%.1f s", (audio.length - 44) / (double) b.getInt(28))
                : audio.length + " bytes";
        return "(" + length + " of " + lang + " speech)";
    }

    /** The stand-in's speech: a WAV of silence. */
    static byte[] speech() {
        int data = RATE * 2 * SPEECH_MS / 1000;
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(data);
        return b.array();
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte x : bytes) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }
}
