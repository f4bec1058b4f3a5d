// Part of the server stand-in (stubs/standin/server): what the find tab and the search list: the apps the
// base config opens, the news articles and the mall's goods.
package standin.server.store;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The switches of the find tab's apps ("mall", "translate", ... open or not: the base config's
 * tongyouApps), the news articles and the goods of the mall, newest first; searching matches a key
 * in an article's title or a goods name, ignoring case.
 */
public class Discover {

    /** An article or a goods entry: its title, picture and the parameter of its web page. */
    public static final class Item {
        public final String id;
        public final String title;
        public final String img;
        public final String urlparam;
        public final long time;

        Item(String id, String title, String img, String urlparam, long time) {
            this.id = id;
            this.title = title;
            this.img = img;
            this.urlparam = urlparam;
            this.time = time;
        }
    }

    private final Map<String, Boolean> apps = new ConcurrentHashMap<>();
    private final List<Item> news = new CopyOnWriteArrayList<>();
    private final List<Item> goods = new CopyOnWriteArrayList<>();
    private final AtomicLong ids = new AtomicLong(1);

    public void setAppOpen(String name, boolean open) {
        apps.put(name, open);
    }

    public Map<String, Boolean> apps() {
        return apps;
    }

    public Item publishNews(String title, String urlparam) {
        Item i = new Item(String.valueOf(ids.getAndIncrement()), title, "", urlparam, System.currentTimeMillis());
        news.add(0, i);
        return i;
    }

    public Item addGoods(String name, String urlparam) {
        Item i = new Item(String.valueOf(ids.getAndIncrement()), name, "", urlparam, System.currentTimeMillis());
        goods.add(0, i);
        return i;
    }

    public List<Item> searchNews(String key, int pageIndex, int pageSize) {
        return page(news, key, pageIndex, pageSize);
    }

    public List<Item> searchGoods(String key, int pageIndex, int pageSize) {
        return page(goods, key, pageIndex, pageSize);
    }

    private static List<Item> page(List<Item> items, String key, int pageIndex, int pageSize) {
        String k = key.toLowerCase(Locale.ROOT);
        List<Item> found = new ArrayList<>();
        for (Item i : items) {
            if (!k.isEmpty() && i.title.toLowerCase(Locale.ROOT).contains(k)) {
                found.add(i);
            }
        }
        int from = Math.max(0, pageIndex) * Math.max(1, pageSize);
        return from >= found.size() ? new ArrayList<>() : new ArrayList<>(found.subList(from, Math.min(found.size(), from + pageSize)));
    }
}
