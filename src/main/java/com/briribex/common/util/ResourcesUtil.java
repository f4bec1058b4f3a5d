/*
 * Looks up resource ids by name at runtime. Most methods call Resources.getIdentifier for one
 * resource type in the app's package and return 0 for an empty name. Styleable entries are read by
 * reflection from the package's generated R class, by scanning its nested class for that type for
 * a field with the given name.
 */
package com.briribex.common.util;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Field;

/**
 * 资源分发工具
 */
public class ResourcesUtil {

    /**
     * 布局id
     * @param context
     * @param name
     * @return
     */
    public static int getLayoutId(Context context,String name){
        if(TextUtils.isEmpty(name)){
            return 0;
        }
        // getIdentifier returns 0 when no resource of that name and type exists, so 0 means "not
        // found" in every getter that uses it.
        return context.getResources().getIdentifier(name,"layout",context.getPackageName());
    }

    /**
     * 数组id
     * @param context
     * @param name
     * @return
     */
    public static int getArrayId(Context context,String name){
        if(TextUtils.isEmpty(name)){
            return 0;
        }
        return context.getResources().getIdentifier(name,"array",context.getPackageName());
    }

    /**
     * 字符串id
     * @param context
     * @param name
     * @return
     */
    public static int getStringId(Context context,String name){
        if(TextUtils.isEmpty(name)){
            return 0;
        }
        return context.getResources().getIdentifier(name,"string",context.getPackageName());
    }

    /**
     * 图片id
     * @param context
     * @param name
     * @return
     */
    public static int getDrawableId(Context context,String name){
        if(TextUtils.isEmpty(name)){
            return 0;
        }
        return context.getResources().getIdentifier(name,"drawable",context.getPackageName());
    }

    /**
     * 应用图标id
     * @param context
     * @param name
     * @return
     */
    public static int getMipmapId(Context context,String name){
        if(TextUtils.isEmpty(name)){
            return 0;
        }
        return context.getResources().getIdentifier(name,"mipmap",context.getPackageName());
    }

    /**
     * 主题id
     * @param context
     * @param name
     * @return
     */
    public static int getStyleId(Context context,String name){
        if(TextUtils.isEmpty(name)){
            return 0;
        }
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }

    /**
     * 资源id
     * @param context
     * @param name
     * @return
     */
    public static int getId(Context context,String name){
        if(TextUtils.isEmpty(name)){
            return 0;
        }
        return context.getResources().getIdentifier(name,"id",context.getPackageName());
    }

    /**
     * 颜色id
     * @param context
     * @param name
     * @return
     */
    public static int getColorId(Context context,String name){
        if(TextUtils.isEmpty(name)){
            return 0;
        }
        return context.getResources().getIdentifier(name,"color",context.getPackageName());
    }

    /**
     * 音频id
     * @param context
     * @param name
     * @return
     */
    public static int getRawId(Context context,String name){
        if(TextUtils.isEmpty(name)){
            return 0;
        }
        return context.getResources().getIdentifier(name,"raw",context.getPackageName());
    }

    /***
     * 样式视图id
     * @param context
     * @param name
     * @return
     */
    public static int getStyleableId(Context context,String name){
        if(TextUtils.isEmpty(name)){
            return 0;
        }
        // A styleable attribute index such as R.styleable.Foo_bar is an Integer, but the array
        // R.styleable.Foo is not an Integer and yields 0 here.
        Object id = getResourceId(context,name,"styleable");
        return id instanceof Integer ? (Integer) id : 0;
    }

    public static int[] getStyleableArray(Context context, String name){
        if(TextUtils.isEmpty(name)){
            // An empty name gives a one-element array holding 0, not null.
            return new int[]{0};
        }
        // A name that is not found makes getResourceId return null, and the cast passes that null
        // through.
        return  (int[])getResourceId(context,name,"styleable");
    }

    private static Object getResourceId(Context context, String name, String type){
        // The R class is looked up at the package name plus ".R"; if it is absent, forName throws
        // and the catch returns null.
        String aPackage=context.getPackageName()+".R";
        try {
            Class<?> c=Class.forName(aPackage);
            for (Class<?> claz : c.getClasses()) {
                // getClasses lists public nested classes such as R.styleable, and field.get(null)
                // reads the static value.
                if (claz.getSimpleName().equals(type)) {
                    for (Field field : claz.getFields()) {
                        if (field.getName().equals(name)) {
                            return field.get(null);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
