package com.zenbevel.ichat.util;

import android.content.Context;
import android.content.res.Resources;

import com.zenbevel.ichat.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Tables of the chat faces, page by page, for the face panels and for turning face texts in
 * messages back into images.
 * <p>
 * Faces are drawables looked up by name in the app's resources: the system faces are
 * "emoji_1", "emoji_2", ... and are written in a message as "[emoji_1]"; the animated faces
 * are "emoji4_1", "emoji4_2", ... and a gif message carries the drawable name itself. A name
 * with no drawable is left out, so the tables hold only the faces the app ships.
 */
public class SmileyParser {

    private static final int SMILEY_COUNT = 105;
    private static final int SMILEY_PAGE = 20;
    private static final int GIF_COUNT = 32;
    private static final int GIF_PAGE = 8;

    private static int drawableId(String name) {
        Context context = MyApplication.getContext();
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        return res.getIdentifier(name, "drawable", context.getPackageName());
    }

    private static void load(String prefix, int count, List<Integer> ids, List<String> names) {
        for (int i = 1; i <= count; i++) {
            String name = prefix + i;
            int id = drawableId(name);
            if (id != 0) {
                ids.add(id);
                names.add(name);
            }
        }
    }

    private static int[][] pagesOfIds(List<Integer> ids, int page) {
        int pages = (ids.size() + page - 1) / page;
        int[][] out = new int[pages][];
        for (int p = 0; p < pages; p++) {
            int n = Math.min(page, ids.size() - p * page);
            out[p] = new int[n];
            for (int i = 0; i < n; i++) {
                out[p][i] = ids.get(p * page + i);
            }
        }
        return out;
    }

    private static String[][] pagesOfTexts(List<String> texts, int page) {
        int pages = (texts.size() + page - 1) / page;
        String[][] out = new String[pages][];
        for (int p = 0; p < pages; p++) {
            int n = Math.min(page, texts.size() - p * page);
            out[p] = new String[n];
            for (int i = 0; i < n; i++) {
                out[p][i] = texts.get(p * page + i);
            }
        }
        return out;
    }

    /**
     * The system faces.
     */
    public static class Smilies {

        private static List<Integer> ids;
        private static List<String> texts;

        private static synchronized void ensure() {
            if (ids != null) {
                return;
            }
            List<Integer> loadedIds = new ArrayList<>();
            List<String> names = new ArrayList<>();
            load("emoji_", SMILEY_COUNT, loadedIds, names);
            List<String> loadedTexts = new ArrayList<>();
            for (String name : names) {
                loadedTexts.add("[" + name + "]");
            }
            ids = loadedIds;
            texts = loadedTexts;
        }

        /** Drawable ids, one array per panel page. */
        public static int[][] getIds() {
            ensure();
            return pagesOfIds(ids, SMILEY_PAGE);
        }

        /** The face texts, in the same pages and order as {@link #getIds()}. */
        public static String[][] getTexts() {
            ensure();
            return pagesOfTexts(texts, SMILEY_PAGE);
        }

        /** All drawable ids in one list. */
        public static int[] getIds1() {
            ensure();
            int[] out = new int[ids.size()];
            for (int i = 0; i < out.length; i++) {
                out[i] = ids.get(i);
            }
            return out;
        }

        /** All face texts in one list, in the order of {@link #getIds1()}. */
        public static String[] getTexts1() {
            ensure();
            return texts.toArray(new String[0]);
        }

        /** The drawable of a face text, 0 when the text is no face. */
        public static int getId(String text) {
            ensure();
            int i = texts.indexOf(text);
            return i < 0 ? 0 : ids.get(i);
        }
    }

    /**
     * The animated faces, sent as their drawable names.
     */
    public static class Gifs {

        private static List<Integer> ids;
        private static List<String> texts;

        private static synchronized void ensure() {
            if (ids != null) {
                return;
            }
            List<Integer> loadedIds = new ArrayList<>();
            List<String> loadedTexts = new ArrayList<>();
            load("emoji4_", GIF_COUNT, loadedIds, loadedTexts);
            ids = loadedIds;
            texts = loadedTexts;
        }

        public static int[][] getIds() {
            ensure();
            return pagesOfIds(ids, GIF_PAGE);
        }

        public static String[][] getTexts() {
            ensure();
            return pagesOfTexts(texts, GIF_PAGE);
        }

        /**
         * The still pictures shown in the panel; the drawable of a face is its own still.
         */
        public static int[][] getPngIds() {
            return getIds();
        }
    }
}
