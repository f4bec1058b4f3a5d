package com.briribex.common.dbutil;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.briribex.activity.application.ApplicationBase;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 数据访问基类：runs the statements of the database xml files (see {@link TAnalyzer}) by id on
 * the app database ({@link TDatabase}). A #name# in a statement becomes a bound "?" whose value
 * is the parameter itself (a string or number), its map entry, or its bean property.
 */
public class Dataset {

    private static final Pattern PARAM = Pattern.compile("#([A-Za-z0-9_.]+)#");
    private static final Map<String, List<?>> CACHE = new HashMap<>();

    private SQLiteDatabase db() {
        TDatabase database = TDatabase.getInstance();
        SQLiteDatabase db = database.getDb();
        if (db == null || !db.isOpen()) {
            db = database.openOrCreate(ApplicationBase.getInstance().getApplicationContext());
        }
        return db;
    }

    private SqlMaper mapper(String id) {
        SqlMaper mapper = TAnalyzer.newInstance().getMapper(id);
        if (mapper == null) {
            throw new IllegalArgumentException("no sql statement with id " + id);
        }
        return mapper;
    }

    /** The statement with "?" for each #name#, and the values to bind in order. */
    private static String bind(String script, Object param, List<Object> args) {
        Matcher matcher = PARAM.matcher(script);
        StringBuffer sql = new StringBuffer();
        while (matcher.find()) {
            args.add(valueOf(param, matcher.group(1)));
            matcher.appendReplacement(sql, "?");
        }
        matcher.appendTail(sql);
        return sql.toString();
    }

    private static Object valueOf(Object param, String name) {
        if (param == null || param instanceof String || param instanceof Number || param instanceof Boolean) {
            return param;
        }
        if (param instanceof Map) {
            return ((Map<?, ?>) param).get(name);
        }
        String getter = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (String prefix : new String[]{"get", "is"}) {
            try {
                Method method = param.getClass().getMethod(prefix + getter);
                return method.invoke(param);
            } catch (NoSuchMethodException ignored) {
                // try the next form
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        Field field = findField(param.getClass(), name);
        if (field != null) {
            try {
                field.setAccessible(true);
                return field.get(param);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("no property " + name + " in " + param.getClass().getName());
    }

    private static Field findField(Class<?> cls, String name) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equalsIgnoreCase(name) && !Modifier.isStatic(f.getModifiers())) {
                    return f;
                }
            }
        }
        return null;
    }

    private static String[] toStrings(List<Object> args) {
        String[] out = new String[args.size()];
        for (int i = 0; i < args.size(); i++) {
            Object v = args.get(i);
            out[i] = v == null ? null : (v instanceof Boolean ? (((Boolean) v) ? "1" : "0") : String.valueOf(v));
        }
        return out;
    }

    private void execute(String id, Object param) {
        SqlMaper mapper = mapper(id);
        List<Object> args = new ArrayList<>();
        String sql = bind(mapper.getScript(), param, args);
        Object[] values = new Object[args.size()];
        for (int i = 0; i < values.length; i++) {
            Object v = args.get(i);
            values[i] = v instanceof Boolean ? (((Boolean) v) ? 1 : 0) : v;
        }
        synchronized (CACHE) {
            db().execSQL(sql, values);
            CACHE.clear();
        }
    }

    public void insert(String id, Object param) {
        execute(id, param);
    }

    public void update(String id, Object param) {
        execute(id, param);
    }

    public void delete(String id, Object param) {
        execute(id, param);
    }

    /** The rows of a select statement, each made into its resultClass. */
    @SuppressWarnings("unchecked")
    public <T> List<T> queryForList(String id, Object param) {
        SqlMaper mapper = mapper(id);
        if (!(mapper instanceof SelectMaper)) {
            throw new IllegalArgumentException(id + " is not a select statement");
        }
        SelectMaper select = (SelectMaper) mapper;
        List<Object> args = new ArrayList<>();
        String sql = bind(select.getScript(), param, args);
        String[] bindArgs = toStrings(args);
        String key = id + "|" + String.join("\u0001", nonNull(bindArgs));
        synchronized (CACHE) {
            if (select.isCached() && CACHE.containsKey(key)) {
                return new ArrayList<>((List<T>) CACHE.get(key));
            }
            List<Object> rows = new ArrayList<>();
            Class<?> resultClass = resultClass(select.getResultClass());
            try (Cursor cursor = db().rawQueryWithFactory((database, driver, table, query) -> {
                for (int i = 0; i < bindArgs.length; i++) {
                    if (bindArgs[i] == null) {
                        query.bindNull(i + 1);
                    } else {
                        query.bindString(i + 1, bindArgs[i]);
                    }
                }
                return new SQLiteCursor(driver, table, query);
            }, sql, null, null)) {
                while (cursor.moveToNext()) {
                    rows.add(readRow(cursor, resultClass));
                }
            }
            if (select.isCached()) {
                CACHE.put(key, rows);
            }
            return (List<T>) new ArrayList<>(rows);
        }
    }

    /** The first row of a select statement, or null when there is none. */
    public Object queryForObject(String id, Object param) {
        List<Object> rows = queryForList(id, param);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static String[] nonNull(String[] values) {
        String[] out = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = values[i] == null ? "\u0000" : values[i];
        }
        return out;
    }

    private static Class<?> resultClass(String name) {
        if (TextUtils.isEmpty(name)) {
            return Map.class;
        }
        switch (name.toLowerCase(Locale.ROOT)) {
            case "string":
            case "java.lang.string":
                return String.class;
            case "int":
            case "integer":
            case "java.lang.integer":
                return Integer.class;
            case "long":
            case "java.lang.long":
                return Long.class;
            case "double":
            case "java.lang.double":
                return Double.class;
            case "map":
            case "hashmap":
            case "java.util.map":
            case "java.util.hashmap":
                return Map.class;
            default:
                try {
                    return Class.forName(name);
                } catch (ClassNotFoundException e) {
                    throw new IllegalArgumentException("unknown resultClass " + name, e);
                }
        }
    }

    private static Object readRow(Cursor cursor, Class<?> cls) {
        if (cls == String.class) {
            return cursor.isNull(0) ? null : cursor.getString(0);
        }
        if (cls == Integer.class) {
            return cursor.isNull(0) ? null : cursor.getInt(0);
        }
        if (cls == Long.class) {
            return cursor.isNull(0) ? null : cursor.getLong(0);
        }
        if (cls == Double.class) {
            return cursor.isNull(0) ? null : cursor.getDouble(0);
        }
        if (cls == Map.class) {
            Map<String, Object> map = new HashMap<>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                map.put(cursor.getColumnName(i), cursor.isNull(i) ? null : cursor.getString(i));
            }
            return map;
        }
        try {
            Object bean = cls.getDeclaredConstructor().newInstance();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                Field field = findField(cls, cursor.getColumnName(i));
                if (field == null || cursor.isNull(i)) {
                    continue;
                }
                field.setAccessible(true);
                Class<?> t = field.getType();
                if (t == int.class || t == Integer.class) {
                    field.set(bean, cursor.getInt(i));
                } else if (t == long.class || t == Long.class) {
                    field.set(bean, cursor.getLong(i));
                } else if (t == double.class || t == Double.class) {
                    field.set(bean, cursor.getDouble(i));
                } else if (t == float.class || t == Float.class) {
                    field.set(bean, cursor.getFloat(i));
                } else if (t == boolean.class || t == Boolean.class) {
                    field.set(bean, cursor.getInt(i) != 0);
                } else if (t == String.class) {
                    field.set(bean, cursor.getString(i));
                }
            }
            return bean;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read a row into " + cls.getName(), e);
        }
    }
}
