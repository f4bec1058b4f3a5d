/*
 * Static helpers shared across the app's screens: toasts and a blocking progress dialog, string,
 * email and hex/MD5 checks, clipboard and network reads, and the fixed list of selectable
 * languages. They also cover ad switches read from stored config JSON, video player sizing, and
 * legal-page addresses chosen by the persisted language. Several methods hinge on isInChina, which
 * walks a fallback chain from the in-memory IP country code to the stored one, then the logged-in
 * user's area code, then the system locale. The shadow colours, action bar background and launcher
 * icon component all follow its answer. The class keeps no state of its own and reads the
 * application singleton and preferences on each call.
 */
package utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.briribex.common.util.StringUtil;
import com.zenbevel.base.utils.GsonUtil;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.AdSwitchs;
import com.zenbevel.ichat.bean.Prefix;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.sp.AppconfigSp;
import com.zenbevel.ichat.sp.LocationSp;
import com.zenbevel.ichat.ui.dialog.BindMobileDlg;
import com.zenbevel.ichat.util.LocaleHelper;
import com.zenbevel.ichat.util.ScreenUtil;
import com.zenbevel.ichat.view.jzvideo.JzvdStd;
import com.garlafen.common.drawer.ShadowBarLayout;
import com.garlafen.fragments.setting.bean.Language;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class AppUtil {
    /**
     * 短toast
     *
     * @param mContext
     * @param message
     */
    public static void showShortMessage(Context mContext, CharSequence message) {
        // Null or zero-length text shows no toast at all, but a string of only spaces is still
        // shown.
        if (message == null || message.length() <= 0)
            return;
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 长toast
     *
     * @param mContext
     * @param message
     */
    public static void showLongMessage(Context mContext, CharSequence message) {
        if (message == null || message.length() <= 0)
            return;
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();

    }

    //  判断str是否为空
    public static boolean isEmpty(String str) {
        // Trimming first means whitespace-only text counts as empty. The literal word null, with
        // or without surrounding spaces (for example "  null "), is treated as empty too.
        return null == str || str.trim().length() == 0 || str.trim().equals("null");
    }

    // 判断str是否不为空
    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }


    /**
     * 检查网络是否可用
     *
     * @param context     Activity
     * @return boolean
     */
    public static boolean isNetworkAvailable(Activity context) {
        // The system service is taken from the application context rather than the activity. The
        // result is true as soon as any network reports CONNECTED, and false when the manager or
        // the network array is null or empty.
        Context appContext = context.getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            // 获取网络连接管理的对象
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
            if (networkInfo != null && networkInfo.length > 0) {
                for (int i = 0; i < networkInfo.length; i++) {
                    // 判断当前网络状态是否为连接状态
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The local part is runs of word characters and the listed symbols joined by single dots, so
     * leading, trailing or doubled dots fail. Each domain label starts and ends with a word
     * character, with hyphens allowed only inside. At least one dot must come before the last
     * label, so a bare host name fails.
     */
    private static final String EMAIL_FORMAT = "[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)"
            + "*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?";

    /**
     * 是否是邮箱
     *
     * @return boolean
     */
    public static boolean isEmailFormat(String str) {
        if (str == null)
            return false;
        // matches() needs the whole string to fit, so surrounding spaces make it fail. Java's \w
        // here is only ASCII letters, digits and underscore.
        return str.matches(EMAIL_FORMAT);
    }

    // 判断str是否不是邮箱
    public static boolean isNotEmail(String str) {
        // Null counts as not an email, because isEmailFormat returns false for it.
        return !isEmailFormat(str);
    }



    public static String getVersionName(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = info.versionName;
        return version;
    }


    /**
     * 显示加载进度框
     *
     * @param mProgressDialog
     * @param context
     * @param content
     * @return the dialog shown (the one created here when null was passed), for cancelAlert
     */
    public static ProgressDialog showAlert(ProgressDialog mProgressDialog, Context context, String content) {
        // A null dialog is replaced with a new one. A non-null one is reused, with its style and
        // message set again before it is shown.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context);
        }
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage(content);
        // Not cancelable, so back presses and outside taps leave it on screen; only cancelAlert or
        // a direct dismiss closes it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        return mProgressDialog;
    }

    /**
     * 关闭加载框
     *
     * @param mProgressDialog
     */
    public static void cancelAlert(ProgressDialog mProgressDialog) {
        // A null or already hidden dialog is ignored, so repeated calls do nothing.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }


    /**
     * 将字节转成MD5
     *
     * @param b
     * @return String
     */
    public static String toMd5(byte[] b, boolean isUpperCase) {
        try {
            // An MD5 digest is 16 bytes, so the result is always 32 hex characters with no
            // separator. The checked exception is rethrown unchecked.
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.reset();
            algorithm.update(b);
            byte[] messageDigest = algorithm.digest();
            return toHexString(messageDigest, "", isUpperCase);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 将字节转十六进制
     *
     * @param data
     * @param prefix
     * @param isUpperCase
     * @return String
     */
    public static String toHexString(byte[] data, String prefix, boolean isUpperCase) {
        StringBuilder sb = new StringBuilder();
        for (byte aData : data) {
            // Masking with 0xFF turns the signed byte into 0..255, so (byte)-1 gives ff rather
            // than ffffffff.
            String hex = Integer.toHexString(aData & 0xFF);
            if (isUpperCase)
                hex = hex.toUpperCase();
            // Values below 16 get a leading zero so every byte takes exactly two characters.
            if (hex.length() == 1) {
                sb.append("0");
            }
            sb.append(hex);
            // The prefix goes after every byte, the last one included: {0x0A, 0xFF} with ":" gives
            // 0a:ff:, or 0A:FF: in upper case.
            sb.append(prefix);
        }
        return sb.toString();
    }

    /**
     * 获取复制的内容
     *
     * @return String
     */
    public static String getClipContent() {
        // There are three outcomes. An empty string means the clipboard has no primary clip; null
        // means the manager, clip, first item or its text is missing; otherwise the result is the
        // first item's text as a string.
        String clips = null;
        ClipboardManager cmb = (ClipboardManager) MyApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb == null)
            return clips;
        if (!cmb.hasPrimaryClip()) {
            return "";
        }else{
            ClipData cd = cmb.getPrimaryClip();
            if (cd == null)
                return clips;
            ClipData.Item item = cd.getItemAt(0);
            if (item == null)
                return clips;
            if (item.getText() == null)
                return clips;
            clips = item.getText().toString();
            return clips;
        }

    }

    public static List<Language> getLocalLanguage() {
        // Builds a new mutable list of 20 entries on every call. Each entry pairs a display name
        // with the code that getCurrentLaguage compares against LocaleHelper's language.
        List<Language> languages = new ArrayList<Language>();
        Language language = new Language();
        language.setFullName("简体中文");
        language.setAbbreviation("zh");
        languages.add(language);

        Language language1 = new Language();
        language1.setFullName("English");
        language1.setAbbreviation("en");
        languages.add(language1);

        Language language2 = new Language();
        language2.setFullName("Français");
        language2.setAbbreviation("fr");
        languages.add(language2);

        Language language3 = new Language();
        language3.setFullName("日本語");
        language3.setAbbreviation("ja");
        languages.add(language3);

        Language language4 = new Language();
        language4.setFullName("한국어");
        language4.setAbbreviation("ko");
        languages.add(language4);

        Language language5 = new Language();
        language5.setFullName("Turkish");
        language5.setAbbreviation("tr");
        languages.add(language5);

        Language language6 = new Language();
        language6.setFullName("لغة عربية");
        language6.setAbbreviation("ar");
        languages.add(language6);

        Language language7 = new Language();
        language7.setFullName("Ελληνικά");
        language7.setAbbreviation("el");
        languages.add(language7);

        Language language8 = new Language();
        language8.setFullName("ภาษาไทย");
        language8.setAbbreviation("th");
        languages.add(language8);

        Language language9 = new Language();
        language9.setFullName("Malaysia");
        language9.setAbbreviation("ms");
        languages.add(language9);

        Language language10 = new Language();
        language10.setFullName("हिंदी");
        language10.setAbbreviation("hi");
        languages.add(language10);

        Language language11 = new Language();
        language11.setFullName("গণপ্রজাতন্ত্রী বাংল");
        language11.setAbbreviation("bn");
        languages.add(language11);

        Language language12 = new Language();
        language12.setFullName("Português");
        language12.setAbbreviation("pt");
        languages.add(language12);

        Language language13 = new Language();
        language13.setFullName("Русский язык");
        language13.setAbbreviation("ru");
        languages.add(language13);

        Language language14 = new Language();
        language14.setFullName("Española");
        language14.setAbbreviation("es");
        languages.add(language14);

        Language language15 = new Language();
        language15.setFullName("Tiếng Việt");
        language15.setAbbreviation("vi");
        languages.add(language15);

        Language language16 = new Language();
        language16.setFullName("កម្ពុជា។");
        language16.setAbbreviation("km");
        languages.add(language16);

        // Traditional Chinese uses the code tw, which the licence and privacy URL methods group
        // with zh.
        Language language17 = new Language();
        language17.setFullName("繁體中文");
        language17.setAbbreviation("tw");
        languages.add(language17);

        Language language18 = new Language();
        language18.setFullName("ਪੰਜਾਬੀ");
        language18.setAbbreviation("pa");
        languages.add(language18);

        Language language19 = new Language();
        language19.setFullName("اردو");
        language19.setAbbreviation("ur");
        languages.add(language19);

        return languages;
    }

    public static String getCurrentLaguage() {
        // A linear scan that matches the current LocaleHelper language against each abbreviation.
        // The first match's full name is returned, and a code not in the list gives an empty
        // string.
        for (int i = 0; i < getLocalLanguage().size(); i++) {
            if (LocaleHelper.getLanguage(MyApplication.getContext()).equals(getLocalLanguage().get(i).getAbbreviation())) {
                return getLocalLanguage().get(i).getFullName();
            }
        }
        return "";
    }


    /**
     * H5广告开关，始终关闭
     */
    public static boolean getH5Switch(Context context) {
        return false;
    }
    /**
     * Like getH5Switch, this and the next two switches return false whatever context is passed.
     */
    public static boolean getRewardVideoSwitch(Context context) {

        return false;
    }

    public static boolean getInterstitialSwitch(Context context) {

        return false;
    }

    public static boolean getNativeExpressSwitch(Context context) {

        return false;
    }



    /**
     * Looks up a placement code in the ad switch list stored as JSON in AppconfigSp. An empty code
     * or empty stored JSON means off.
     */
    public static boolean getAdSwitchList(Context context, String pcode) {
        if (TextUtils.isEmpty(pcode)) {
            return false;
        }
        String adSwitchs = AppconfigSp.getInstance(context).getAdswitchs();
        if (TextUtils.isEmpty(adSwitchs)) {
            return false;
        }
        List<AdSwitchs> adSwitchsList = GsonUtil.jsonToList(adSwitchs, AdSwitchs.class);
        boolean bln = false;

        // There is no break, so when the list holds the same pcode twice the last entry decides.
        // For example, switchOpen 1 then 0 yields false, and a code not listed stays false.
        for (int i = 0; i < adSwitchsList.size(); i++) {
            if (adSwitchsList.get(i).getPcode().equals(pcode)) {
                bln = adSwitchsList.get(i).getSwitchOpen() == 1 ? true : false;
            }
        }

        return bln;
    }








    /**
     * 根据视频宽高计算播放器尺寸
     * @param jzvdStd
     * @param videoW
     * @param videoH
     * @return
     */
    public static FrameLayout.LayoutParams homeAndTimeVideoSizeShow(JzvdStd jzvdStd, float videoW, float videoH) {
        // Edits the player view's own layout params in place and returns that same object.
        FrameLayout.LayoutParams layoutParams =(FrameLayout.LayoutParams)jzvdStd.getLayoutParams();
        // The threshold 563/375 is about 1.50. A video at least that tall for its width gets full
        // screen width and a fixed 563:375 height, so 720x1280 (ratio 1.78) on a 1080-wide screen
        // gives 1080x1621.
        if (!((videoH / videoW) >= ((float)563 / (float)375))) {
            // The half width is an integer division done before conversion to float. A video
            // narrower than half the screen is scaled up to it, so 400x300 on a 1080 screen gives
            // 540x405. A wider one, such as 1920x1080, fills the screen at 1080x607.
            float maxWidth = ScreenUtil.getScreenWidth(jzvdStd.getContext()) / 2;
            if (maxWidth > videoW) {
                layoutParams.width =(int)maxWidth;
                float scall=maxWidth/videoW;
                layoutParams.height = (int) (videoH*scall);
            }else {
                layoutParams.height = (int) (ScreenUtil.getScreenWidth(jzvdStd.getContext()) * videoH / videoW);
                layoutParams.width = ScreenUtil.getScreenWidth(jzvdStd.getContext());
            }
        }else  {
            // This is integer arithmetic: 563 * 1080 = 608040, and dividing by 375 truncates to
            // 1621.
            layoutParams.height = 563 * ScreenUtil.getScreenWidth(jzvdStd.getContext()) / 375 ;
            layoutParams.width = ScreenUtil.getScreenWidth(jzvdStd.getContext());
        }
        return layoutParams;
    }

    /**
     * The same sizing as above, on the layout params given, with the screen width read through
     * context.
     */
    public static FrameLayout.LayoutParams homeAndTimeVideoSizeShow(Context context, FrameLayout.LayoutParams layoutParams, float videoW, float videoH) {
        int screenWidth = ScreenUtil.getScreenWidth(context);
        if (!((videoH / videoW) >= ((float)563 / (float)375))) {
            // Here too the halving is integer division, so an odd width such as 1081 gives a 540
            // limit.
            float maxWidth = screenWidth / 2;
            if (maxWidth > videoW) {
                layoutParams.width = (int) maxWidth;
                layoutParams.height = (int) (videoH * (maxWidth / videoW));
            } else {
                layoutParams.height = (int) (screenWidth * videoH / videoW);
                layoutParams.width = screenWidth;
            }
        } else {
            layoutParams.height = 563 * screenWidth / 375;
            layoutParams.width = screenWidth;
        }
        return layoutParams;
    }


    /**
     * 随机显示分享的图片
     */
    public static void setShareBg(  ImageView ivImg) {
        if (ivImg==null){
            return;
        }

        //生成一个随机数 0-2 与数组的长度一致
        int number = new Random().nextInt(3);
        //数组内存放的是三张图片
        int[] image = {
                R.mipmap.icon_share,
                R.mipmap.icon_share_shop,
                R.mipmap.icon_share_all
        };
        //随机显示图片
        ivImg.setImageResource(image[number]);

    }


    /**
     * 判断是否绑定手机号
     * @param fragmentManager
     * @return
     */
    public static  boolean isBindPhone(FragmentManager fragmentManager)   {
        // Returns true only for a logged-in user with a phone number. With no login it returns
        // false without showing anything. With an empty phone it also shows the bind dialog under
        // the tag NewBindPhoneDialog.
        boolean isBind=false;
        if (MyApplication.getInstance().getLoginUser()!=null){// 用户登录了
            if (!TextUtils.isEmpty(MyApplication.getInstance().getLoginUser().getTelephone())){// 绑定了手机
                isBind=true;
            }else{
                isBind=false;
                new BindMobileDlg().show(fragmentManager,"NewBindPhoneDialog");
            }
        }
        return isBind;

    }


    /**
     * IP国家是否是中国判断
     */
    public static boolean isInChina() {
        // The first non-empty source in the chain decides. A stored code of US, for example,
        // returns false without consulting the login or the locale.
        String ipCountryCode= MyApplication.getInstance().getCurrIPCodeNull();
        if (TextUtils.isEmpty(ipCountryCode)){
            String Currcountrycode= LocationSp.getInstance(MyApplication.getInstance()).getKeyCurripcode("");
            if (StringUtil.isEmpty(Currcountrycode)){
                if (LoginHelper.isLogin()){
                    // The logged-in user's area code must equal the string 86 exactly.
                    return MyApplication.getInstance().getLoginUser().getAreaCode().equals("86");
                }else {
                    return MyApplication.getInstance().getApplicationContext().getResources().getConfiguration().locale.getLanguage().equals("zh");
                }
            }else {
                // The stored code is compared case-sensitively with CN.
                return Currcountrycode.equals("CN");
            }
        }else {
            if ("CN".equals(ipCountryCode)){
                return true;
            }else {
                return false;
            }

        }
    }

    /**
     * IP国家
     */
    public static String getIpCountry(Context context) {
        // Same first two steps as isInChina, but the login check is skipped. With no code known, a
        // zh system locale gives CN and anything else gives AU.
        String ipCountryCode= MyApplication.getInstance().getCurrIPCodeNull();
        if (TextUtils.isEmpty(ipCountryCode)){
            String countrycode= LocationSp.getInstance(context).getKeyCurripcode("");
            if (StringUtil.isEmpty(countrycode)){
                if (MyApplication.getInstance().getApplicationContext().getResources().getConfiguration().locale.getLanguage().equals("zh")){
                    countrycode="CN";
                }else {
                    countrycode="AU";
                }
            }

            return countrycode;
        }else {
            return ipCountryCode;
        }
    }

    // 获取应用上下文applicationId
    public static String getApplicationId() {
        // Returns the process name from ApplicationInfo, the same value getIsTest inspects.
        return MyApplication.getInstance().getApplicationInfo().processName;
    }

    /**
     * 设置UI 字符阴影背景
     * @param shadowBarLayout
     */
    public static void setTitleShadow(ShadowBarLayout shadowBarLayout) {
        if (shadowBarLayout==null){
            return;
        }

        // Passes a colour resource id to setShadowColor, not a resolved colour value.
        if (isInChina()){
            shadowBarLayout.setShadowColor(R.color.t_color_shadow_inchina_title);
        }else {
            shadowBarLayout.setShadowColor(R.color.t_color_shadow_outchina_title);
        }

    }

    public static void setButtonShadow(ShadowBarLayout shadowBarLayout) {
        if (shadowBarLayout==null){
            return;
        }

        // Same choice as setTitleShadow, using the button colour resources.
        if (isInChina()){
            shadowBarLayout.setShadowColor(R.color.t_color_shadow_inchina_button);
        }else {
            shadowBarLayout.setShadowColor(R.color.t_color_shadow_outchina_button);
        }

    }


    public static void setTitleShadowContent(View view) {
        if (view==null){
            return;
        }

        if (isInChina()){
            // Unlike the two shadow setters, this resolves the resource to a colour value before
            // applying it.
            view.setBackgroundColor(view.getContext().getResources().getColor(R.color.color_actionbar_bg_inchina));
        }else {
            view.setBackgroundColor(view.getContext().getResources().getColor(R.color.color_actionbar_bg));

        }

    }


    /**
     * 获取是否是测试版本
     * @return
     */
    public static boolean getIsTest(){
        // True when the process name contains .test anywhere in it.
        if (MyApplication.getInstance().getApplicationInfo().processName.contains(".test")){
            return true;
        }else {
            return false;
        }
    }


    /**
     * 获取区号Prefix
     * @param areacode
     * @return
     */
    public static Prefix getPrefix(int areacode){
        // Returns the first entry whose numeric prefix equals areacode, or null when none does.
        List<Prefix> prefixList=MyApplication.getInstance().getPrefixList();
        for (int i = 0; i <prefixList.size() ; i++) {
            if (prefixList.get(i).getPrefix()==areacode){
                return prefixList.get(i);
            }
        }
        return null;
    }
    public static String getCountry(int areacode){
        String country="";
        List<Prefix> prefixList=MyApplication.getInstance().getPrefixList();
        // Unlike getPrefix, the loop keeps going, so the last matching entry's getEsperanto value
        // is returned; no match gives an empty string.
        for (int i = 0; i <prefixList.size() ; i++) {
            if (prefixList.get(i).getPrefix()==areacode){
                country=prefixList.get(i).getEsperanto();
            }
        }
        return country;
    }

    public static void checkSystemLanguageToChangeIcon(Context context){
        // The icon choice follows isInChina, not the language setting.
        if (isInChina()){
            setZHIcon(context);
        }else {
            setPrimitiveIcon(context);
        }
    }

    /**
     * 设置成中文app
     * @param context
     */
    public static void setZHIcon(Context context){
        // Switches which of two activity components named after the package is enabled.
        // DONT_KILL_APP keeps this app's process running while the component state changes.
        PackageManager pm=context.getPackageManager();
        //关闭默认avtivity
        ComponentName defName=new ComponentName(context,context.getPackageName()+".DefaultAlias");
        pm.setComponentEnabledSetting(defName,PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
        //开启圆形icon avtivity
        ComponentName aliasName2=new ComponentName(context,context.getPackageName()+".RoundActivity");
        pm.setComponentEnabledSetting(aliasName2,PackageManager.COMPONENT_ENABLED_STATE_ENABLED,PackageManager.DONT_KILL_APP);

        //结束桌面应用的后台进程
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        List<ResolveInfo> resolves = pm.queryIntentActivities(i, 0);
        // Every activity that resolves the HOME intent has its package's background processes
        // killed. A null ResolveInfo activity is skipped.
        for (ResolveInfo res : resolves) {
            if (res.activityInfo != null) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                am.killBackgroundProcesses(res.activityInfo.packageName);
            }
        }
    }


    /**
     * 设置成外国app
     * @param context
     */
    public static void setPrimitiveIcon(Context context){
        // Mirror of setZHIcon: the round component is disabled and then the default alias is
        // enabled.
        PackageManager pm=context.getPackageManager();
        //关闭圆形icon avtivity
        ComponentName aliasName2=new ComponentName(context,context.getPackageName()+".RoundActivity");
        pm.setComponentEnabledSetting(aliasName2,PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
        //开启默认avtivity
        ComponentName defName=new ComponentName(context,context.getPackageName()+".DefaultAlias");
        pm.setComponentEnabledSetting(defName,PackageManager.COMPONENT_ENABLED_STATE_ENABLED,PackageManager.DONT_KILL_APP);

        //结束桌面应用的后台进程
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        List<ResolveInfo> resolves = pm.queryIntentActivities(i, 0);
        for (ResolveInfo res : resolves) {
            if (res.activityInfo != null) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                am.killBackgroundProcesses(res.activityInfo.packageName);
            }
        }
    }

    /**
     * 是中文语言
     * @return
     */
    public static boolean isZhLanguage(){
        // Compares the persisted language, which defaults to the system language, with zh only, so
        // tw returns false here.
        if (LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("zh")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs getprop and maps its first output line to one of three names. x86 is checked first, so
     * any x86 variant such as x86_64 maps to x86. Both armeabi-v7a and arm64-v8a map to
     * armeabi-v7a. Anything else, or any exception while running or reading the command, leaves
     * armeabi.
     */
    public static String getCPUABI() {
        String temp = "armeabi";
        Process process = null;
        BufferedReader br = null;
        try
        {
            process = Runtime.getRuntime().exec(
                    "getprop ro.product.cpu.abi");
            br = new BufferedReader(new InputStreamReader(process
                    .getInputStream()));

            String abi = br.readLine();
            if (abi.contains("x86"))
            {
                temp = "x86";
            }
            else if (abi.contains("armeabi-v7a") || abi.contains("arm64-v8a"))
            {
                temp = "armeabi-v7a";
            }
            else
            {
                temp = "armeabi";
            }

        } catch (Exception e)
        {
            return temp;
        } finally
        {
            // The reader and process are released on every path, including the early return from
            // the catch.
            if (br != null)
            {
                try
                {
                    br.close();
                } catch (Exception ignored)
                {
                }
            }
            if (process != null)
            {
                process.destroy();
            }
        }
        return temp;
    }


    // 清除缓存
    public static void clearCache(Context context) {
        try {
            // Removes all cookies with a null callback, so nothing waits for the result. Then a
            // throwaway WebView clears the WebView cache, disk files included, and is destroyed
            // straight after.
            CookieManager.getInstance().removeAllCookies(null);
            WebView webView = new WebView(context);
            webView.clearCache(true);
            webView.destroy();
            // app_webview is the sibling of the cache directory under the app's data folder. Using
            // the current time as the cutoff targets everything last modified before this call.
            File file = new File(context.getCacheDir().getParent() + "/app_webview");
            long currentTimeMillis = System.currentTimeMillis();
            clearCacheFolder(file, currentTimeMillis);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 删除早于指定时间的文件，返回删除的数量
    private static int clearCacheFolder(File file, long beforeTime) {
        int i = 0;
        // The walk is depth-first: each subdirectory is cleared first, then the child itself is
        // deleted if older than beforeTime. File.delete fails on a non-empty directory, so a
        // directory survives while anything newer remains inside. The count covers deleted
        // directories as well as files.
        if (file != null) {
            if (file.isDirectory()) {
                int deletedCount = 0;
                try {
                    File[] listFiles = file.listFiles();
                    int length = listFiles.length;
                    while (i < length) {
                        File child = listFiles[i];
                        if (child.isDirectory()) {
                            deletedCount += clearCacheFolder(child, beforeTime);
                        }
                        if (child.lastModified() < beforeTime && child.delete()) {
                            deletedCount++;
                        }
                        i++;
                    }
                    return deletedCount;
                } catch (Exception e) {
                    // Any exception part way through, such as a directory that cannot be listed,
                    // returns the count gathered so far.
                    i = deletedCount;
                    e.printStackTrace();
                    return i;
                }
            }
        }
        // A null path or a plain file counts as zero, and a file passed at the top level is never
        // deleted.
        return 0;
    }

    /**
     * The page of the user licence in the language the user chose, as the licence screen of
     * OpenWebActivity loads it (zh and tw share the Chinese page, which differs in the China build).
     */
    public static String getUserLicenseUrl() {
        // The five languages in hasOwnLicensePage get a page named after their code. Every other
        // code falls back to English, including listed ones such as ru or es.
        String language = LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage());
        if ("zh".equals(language) || "tw".equals(language)) {
            return MyApplication.getInstance().isInChinaWeb ? "https://site.example/agreement/zh2.html"
                    : "https://site.example/agreement/zh.html";
        }
        if (hasOwnLicensePage(language)) {
            return "https://site.example/agreement/" + language + ".html";
        }
        return "https://site.example/agreement/en.html";
    }

    /**
     * The page of the privacy policy in the language the user chose, as the privacy screen of
     * OpenWebActivity loads it.
     */
    public static String getPPLicenseUrl() {
        String language = LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage());
        // Unlike the licence page, the Chinese privacy page does not depend on isInChinaWeb.
        if ("zh".equals(language) || "tw".equals(language)) {
            return "http://docs.example/zh3.html";
        }
        if (hasOwnLicensePage(language)) {
            return "http://docs.example/" + language + ".html";
        }
        return "http://docs.example/en.html";
    }

    /** The languages besides Chinese and English whose licence pages are written out. */
    private static boolean hasOwnLicensePage(String language) {
        return "ja".equals(language) || "ko".equals(language) || "fr".equals(language)
                || "tr".equals(language) || "ar".equals(language);
    }
}
