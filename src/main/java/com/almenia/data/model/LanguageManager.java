/*
 * Resolves the app's display language and builds contexts whose resources use it. A flag set in
 * init picks the mode. When it is false, every getter yields simplified Chinese. When it is true,
 * the language comes from a label that saveLanguage stores under the "language" preference key, or
 * from the system locale if that label is blank. Each getter also rewrites the cached mLanguage
 * code as a side effect, so getLanguage returns whatever the latest getter, saveLanguage or init
 * call resolved. Methods that read preferences through the stored context need init to have run
 * first.
 */
package com.almenia.data.model;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.Log;

import com.blankj.utilcode.util.LanguageUtils;
import com.evtedex.utils.SharedPreUtil;
import com.evtedex.utils.StringUtil;

import java.util.Locale;

/**
 * des :语言管理类
 */
public class LanguageManager {

    /**
     * Volatile so that a thread which sees a non-null reference outside the lock also sees a fully
     * constructed instance.
     */
    private volatile static LanguageManager manager=null;
    /**
     * Double-checked locking: the unlocked read handles the common case, and the second read
     * inside the lock stops two first callers from each creating an instance.
     */
    public static LanguageManager getInstance() {
        LanguageManager temp = manager;
        if (temp == null) {
            synchronized (LanguageManager.class) {
                temp = manager;
                if (temp == null) {
                    temp = new LanguageManager();
                    manager = temp;

                }
            }
        }
        return temp;
    }


    /**
     * Set only by init. saveLanguage, getLocal() and getLocalStrHead reach preferences through
     * this context, so they depend on init having run.
     */
    private Context mContext;
    //语言
    private String mLanguage = "zh-CN";
    /**
     * Mode switch. It stays false until init runs, which forces simplified Chinese everywhere;
     * true enables the stored-label and system-locale lookups.
     */
    private boolean isEcalc;

    /**
     * Seeds the cached code by mode (en-US or zh-CN) before any stored preference is read; later
     * getters overwrite it.
     */
    public void init(Context context,boolean isEcalc){
        mContext = context;
        this.isEcalc = isEcalc;
        if(isEcalc){
            mLanguage = "en-US";
        }else {
            mLanguage = "zh-CN";
        }
    }

    //todo 0参数无认语言为英文
    public void saveLanguage(String language){
        // Maps the label to a code: the two escaped labels give zh-CN and zh-TW, and "English" or
        // any other text gives en-US. Outside that mode the code is pinned to zh-CN.
        if(isEcalc){
            switch (language) {
                case "\u7b80\u4f53\u4e2d\u6587":
                    mLanguage = "zh-CN";
                    break;
                case "\u7e41\u4f53\u4e2d\u6587":
                    mLanguage = "zh-TW";
                    break;
                case "English":
                    mLanguage = "en-US";
                    break;
                default:
                    mLanguage = "en-US";
                    break;
            }

        }else {
            mLanguage = "zh-CN";
        }

        // The raw label, not the code, is persisted in both modes, which is why every getter
        // switches on the same labels when reading the key back. Empty or unknown text is stored
        // too; on read, a blank label falls through to the system locale and an unknown one maps
        // to English.
        SharedPreUtil.saveClass(mContext, "language", language);
    }


    /**
     * Delegates entirely to the utility library; this class's stored label and mode are not
     * consulted here.
     */
    public static Context attachBaseContext(Context context)
    {
       return LanguageUtils.attachBaseContext(context);
    }

    /**
     * Returns a new context whose configuration carries only the given locale.
     */
    private static Context updateResources(Context context, Locale newLocale) {

        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(newLocale);
        configuration.setLocales(new LocaleList(newLocale));
        return context.createConfigurationContext(configuration);
    }

    /**
     * Produces a context whose resources use the locale from getLocal(context), for use where a
     * base context is being attached.
     */
    public ContextWrapper wrap(Context context){
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();

        // Reads preferences through the passed context rather than mContext, so it works before
        // init has set mContext, though isEcalc is then false and the result is simplified
        // Chinese.
        Locale locale = getLocal(context);

        // On API 24 and up the single-locale list is also installed as the process-wide default,
        // so later LocaleList default lookups see it as well.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            configuration.setLocale(locale);
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
            context = context.createConfigurationContext(configuration);
        }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
            // On API 17 to 23 the locale goes on a new configuration context without touching the
            // default list.
            configuration.setLocale(locale);
            context = context.createConfigurationContext(configuration);
        }else {
            // Below API 17 there is no configuration context, so the existing resources are
            // updated in place and the original context is what gets wrapped.
            configuration.locale = locale;
            resources.updateConfiguration(configuration,resources.getDisplayMetrics());
        }
        // Every branch ends here, so callers always get a ContextWrapper around whichever context
        // was produced.
        return new ContextWrapper(context);
    }




    //todo 获取语言使用
    public Locale getLocal() {
        // A stored label always wins over the system locale; only a blank or missing label reaches
        // the system fallback, and which path was taken is logged.
        if(isEcalc){
            Locale locale;
            String language = SharedPreUtil.jsonToClassT(mContext, "language", String.class);
            // Blank covers both a key that was never saved and an empty saved label; either one
            // falls through to the system locale below.
            if(!StringUtil.isBlank(language)){
                Log.d("wyclanguage","有設置過語言==>"+language);
                switch (language) {
                    case "\u7b80\u4f53\u4e2d\u6587":
                        locale = Locale.SIMPLIFIED_CHINESE;
                        mLanguage = "zh-CN";
                        break;
                    case "\u7e41\u4f53\u4e2d\u6587":
                        locale = Locale.TAIWAN;
                        mLanguage = "zh-TW";
                        break;
                    case "English":
                        locale = Locale.ENGLISH;
                        mLanguage = "en-US";
                        break;
                    default:
                        locale = Locale.ENGLISH;
                        mLanguage = "en-US";
                        break;
                }
                return locale;
            }
            // Example: a zh_TW device has language "zh" and country "TW", so the CN/MO test fails,
            // the HK/TW test passes, and the result is Locale.TAIWAN with code zh-TW. A fr_FR
            // device fails both the zh and en tests and ends as English.
            String systemLanguage = LanguageUtils.getSystemLanguage().getLanguage();
            String systemCountry = LanguageUtils.getSystemLanguage().getCountry();
            Log.d("wyclanguage","沒有有設置過語言==>"+systemLanguage);
            // A Chinese system locale whose region matches neither group, such as zh_SG, gets
            // English rather than either Chinese variant.
            if (systemLanguage.contains("zh")) {
                // 中文
                if (systemLanguage.contains("CN") || systemLanguage.contains("MO") || systemCountry.contains("CN")
                        || systemCountry.contains("MO")) {
                    locale = Locale.SIMPLIFIED_CHINESE;
                    mLanguage = "zh-CN";
                } else if (systemLanguage.contains("HK") || systemLanguage.contains("TW") || systemCountry.contains("HK")
                        || systemCountry.contains("TW")) {
                    locale = Locale.TAIWAN;
                    mLanguage = "zh-TW";
                } else {
                    locale = Locale.ENGLISH;
                    mLanguage = "en-US";
                }
            } else if (systemLanguage.contains("en")) {
                // 英文
                locale = Locale.ENGLISH;
                mLanguage = "en-US";
            } else {
                // 其它
                locale = Locale.ENGLISH;
                mLanguage = "en-US";
            }
            return locale;
        }else {
           // Outside that mode the stored label is ignored, so a label written by saveLanguage has
           // no effect on the result.
           mLanguage = "zh-CN";
           return Locale.SIMPLIFIED_CHINESE;
        }

    }




    /**
     * Same mapping as getLocal() line for line, except that it reads through the passed context
     * and prints instead of logging; when the mapping changes, keep the two in step.
     */
    public Locale getLocal(Context context) {
        if(isEcalc){
            Locale locale;
            String language = SharedPreUtil.jsonToClassT(context, "language", String.class);
            System.out.println("languageStr:"+language);
            if(!StringUtil.isBlank(language)){
                switch (language) {
                    case "\u7b80\u4f53\u4e2d\u6587":
                        locale = Locale.SIMPLIFIED_CHINESE;
                        mLanguage = "zh-CN";
                        break;
                    case "\u7e41\u4f53\u4e2d\u6587":
                        locale = Locale.TAIWAN;
                        mLanguage = "zh-TW";
                        break;
                    case "English":
                        locale = Locale.ENGLISH;
                        mLanguage = "en-US";
                        break;
                    default:
                        locale = Locale.ENGLISH;
                        mLanguage = "en-US";
                        break;
                }
                return locale;
            }


            String systemLanguage = LanguageUtils.getSystemLanguage().getLanguage();
            String systemCountry = LanguageUtils.getSystemLanguage().getCountry();
            if (systemLanguage.contains("zh")) {
                // 中文
                if (systemLanguage.contains("CN") || systemLanguage.contains("MO") || systemCountry.contains("CN")
                        || systemCountry.contains("MO")) {
                    locale = Locale.SIMPLIFIED_CHINESE;
                    mLanguage = "zh-CN";
                } else if (systemLanguage.contains("HK") || systemLanguage.contains("TW") || systemCountry.contains("HK")
                        || systemCountry.contains("TW")) {
                    locale = Locale.TAIWAN;
                    mLanguage = "zh-TW";
                } else {
                    locale = Locale.ENGLISH;
                    mLanguage = "en-US";
                }
            } else if (systemLanguage.contains("en")) {
                // 英文
                locale = Locale.ENGLISH;
                mLanguage = "en-US";
            } else {
                // 其它
                locale = Locale.ENGLISH;
                mLanguage = "en-US";
            }
            return locale;
        }else {
            mLanguage = "zh-CN";
            return Locale.SIMPLIFIED_CHINESE;
        }

    }


    //todo 获取语言字符串使用
    public String getLocalStr(Context context) {
        // Returns a label rather than a Locale, drawn from the same set saveLanguage stores, so
        // the result can be passed back to saveLanguage unchanged.
        if(isEcalc){
            String language = SharedPreUtil.jsonToClassT(context, "language", String.class);
            if(!StringUtil.isBlank(language)){
                // The three known labels are returned as read; any other non-blank text is
                // normalized to "English".
                switch (language) {
                    case "\u7b80\u4f53\u4e2d\u6587":
                        mLanguage = "zh-CN";
                        language = "\u7b80\u4f53\u4e2d\u6587";
                        break;
                    case "\u7e41\u4f53\u4e2d\u6587":
                        mLanguage = "zh-TW";
                        language = "\u7e41\u4f53\u4e2d\u6587";
                        break;
                    case "English":
                        language = "English";
                        break;
                    default:
                        mLanguage = "en-US";
                        language = "English";
                        break;
                }
                return language;
            }


            // The system fallback also yields a label: a zh_HK device with no stored choice gets
            // the second escaped label and the code zh-TW.
            String systemLanguage = LanguageUtils.getSystemLanguage().getLanguage();
            String systemCountry = LanguageUtils.getSystemLanguage().getCountry();
            if (systemLanguage.contains("zh")) {
                // 中文
                if (systemLanguage.contains("CN") || systemLanguage.contains("MO") || systemCountry.contains("CN")
                        || systemCountry.contains("MO")) {
                    language = "\u7b80\u4f53\u4e2d\u6587";
                    mLanguage = "zh-CN";
                } else if (systemLanguage.contains("HK") || systemLanguage.contains("TW") || systemCountry.contains("HK")
                        || systemCountry.contains("TW")) {
                    language = "\u7e41\u4f53\u4e2d\u6587";
                    mLanguage = "zh-TW";
                } else {
                    language = "English";
                    mLanguage = "en-US";
                }
            } else if (systemLanguage.contains("en")) {
                // 英文
                language = "English";
                mLanguage = "en-US";
            } else {
                // 其它
                language = "English";
                mLanguage = "en-US";
            }

            return language;
        }else {
            // Outside that mode the first escaped label is returned, which corresponds to the
            // zh-CN code set here.
            mLanguage = "zh-CN";
            return "\u7b80\u4f53\u4e2d\u6587";
        }

    }


    //todo 获取语言字符串前缀向使用
    public String getLocalStrHead() {
        // Returns the code form (zh-CN, zh-TW or en-US) for use as a prefix. It reads through
        // mContext, so init must have run.
        if(isEcalc){
            String language = SharedPreUtil.jsonToClassT(mContext, "language", String.class);
            if(!StringUtil.isBlank(language)){
                switch (language) {
                    case "\u7b80\u4f53\u4e2d\u6587":
                        language = "zh-CN";
                        this.mLanguage = language;
                        break;
                    case "\u7e41\u4f53\u4e2d\u6587":
                        language = "zh-TW";
                        this.mLanguage = language;
                        break;
                    case "English":
                        language = mLanguage;
                        break;
                    default:
                        mLanguage = "en-US";
                        language = "en-US";
                        break;
                }
                return language;
            }

            // The CN/MO to zh-CN and HK/TW to zh-TW mapping mirrors getLocal.
            String systemLanguage = LanguageUtils.getSystemLanguage().getLanguage();
            String systemCountry = LanguageUtils.getSystemLanguage().getCountry();
            if (systemLanguage.contains("zh")) {
                // 中文
                if (systemLanguage.contains("CN") || systemLanguage.contains("MO") || systemCountry.contains("CN")
                        || systemCountry.contains("MO")) {
                    language = "zh-CN";
                    mLanguage = language;
                } else if (systemLanguage.contains("HK") || systemLanguage.contains("TW") || systemCountry.contains("HK")
                        || systemCountry.contains("TW")) {
                    language = "zh-TW";
                    mLanguage = language;
                } else {
                    language = "en-US";
                    mLanguage = language;
                }
            } else if (systemLanguage.contains("en")) {
                // 英文
                language = "en-US";
                mLanguage = language;
            } else {
                // 其它
                language = "en-US";
                mLanguage = language;
            }

            return language;
        }else {
            // Outside that mode the code is fixed at zh-CN and cached before it is returned.
            String language;
            language= "zh-CN";
            mLanguage = language;
            return language;
        }

    }

    //0参数
    public String getLanguage() {
        // Does no lookup in that mode: it returns the code cached by the last getter, saveLanguage
        // or init, so it can lag behind a preference changed elsewhere until a getter runs again.
        if(isEcalc){
            return mLanguage;
        }else {
            // Resets the cache to zh-CN so the cached value and the returned value agree outside
            // that mode.
            mLanguage = "zh-CN";
            return mLanguage;
        }

    }




}
