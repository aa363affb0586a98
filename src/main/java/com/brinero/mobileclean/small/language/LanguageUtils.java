/*
 * Holds a fixed list of 24 languages, each with a display-name resource, a language code and a
 * check flag. The constructor marks the entry whose code matches the application's current locale
 * language. changeLanguageStr writes a new locale into the configuration of the Resources of the
 * context passed in. The current language is read from the application context, not from that
 * context.
 */
package com.brinero.mobileclean.small.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.brinero.mobileclean.small.CleanerApplication;
import com.brinero.mobileclean.small.model.LanguageInfo;
import com.xmapps.speed.booster.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageUtils {
	
	//添加语言列表属性
	private List<LanguageInfo> languageInfos = new ArrayList<LanguageInfo>();
	
	/**
	 * Only changeLanguageStr uses it, to reach the Resources whose configuration it changes.
	 */
	private Context context;

	/**
	 * Constructor method
	 * 
	 * @param context
	 *          context whose resources get the chosen locale
	 */
	public LanguageUtils(Context context) {
		this.context = context;
		
		// Codes must equal what Locale.getLanguage returns for matching to work; this is why
		// Indonesian and Hebrew use the old-style codes "in" and "iw" that Android reports.
		languageInfos.add(new LanguageInfo(R.string.language_en, "en", false));
		languageInfos.add(new LanguageInfo(R.string.language_in , "in" , false));		
		languageInfos.add(new LanguageInfo(R.string.language_es , "es" , false));
		languageInfos.add(new LanguageInfo(R.string.language_pt , "pt" , false));	
		languageInfos.add(new LanguageInfo(R.string.language_ar , "ar" , false));
		languageInfos.add(new LanguageInfo(R.string.language_fr , "fr" , false));
		languageInfos.add(new LanguageInfo(R.string.language_fi , "fi" , false));
		languageInfos.add(new LanguageInfo(R.string.language_ru , "ru" , false));
		languageInfos.add(new LanguageInfo(R.string.language_tr , "tr" , false));
		languageInfos.add(new LanguageInfo(R.string.language_th , "th" , false));
		languageInfos.add(new LanguageInfo(R.string.language_vi , "vi" , false));		
		languageInfos.add(new LanguageInfo(R.string.language_it , "it" , false));
		languageInfos.add(new LanguageInfo(R.string.language_de , "de" , false));
		languageInfos.add(new LanguageInfo(R.string.language_ko , "ko" , false));
		languageInfos.add(new LanguageInfo(R.string.language_pl , "pl" , false));
		languageInfos.add(new LanguageInfo(R.string.language_hi , "hi" , false));
		languageInfos.add(new LanguageInfo(R.string.language_hu , "hu" , false));
		languageInfos.add(new LanguageInfo(R.string.language_ja , "ja" , false));
		languageInfos.add(new LanguageInfo(R.string.language_nl , "nl" , false));
		languageInfos.add(new LanguageInfo(R.string.language_iw , "iw" , false));
		languageInfos.add(new LanguageInfo(R.string.language_nb , "nb" , false));
		languageInfos.add(new LanguageInfo(R.string.language_sv , "sv" , false));
		languageInfos.add(new LanguageInfo(R.string.language_da , "da" , false));
		languageInfos.add(new LanguageInfo(R.string.language_zh , "zh" , false));
		
        //更新初始化状态
		upDateLanguageInfos(getLocalLanguageStr());
	}
	
	public List<LanguageInfo> getLanguageInfos() {
		return languageInfos;
	}

	/**
	 * Returns only the language part, so a locale such as en_US gives "en".
	 */
	public static String getLocalLanguageStr(){
		return CleanerApplication.getContext().getResources().getConfiguration().locale.getLanguage();
	}

	/**
	 * Only sets flags and never clears them. Because the codes are unique, at most one entry gets
	 * checked, and an unlisted language such as "ro" leaves every entry unchecked.
	 */
	public void upDateLanguageInfos(String language) {
		for (LanguageInfo languageInfo : languageInfos) {
			if(languageInfo.getLanguageStr().equals(language)){
				languageInfo.setCheck(true);
			}
		}
	}

	public void changeLanguageStr(String languageStr) {
		Resources res = context.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		// "zh" maps to Locale.CHINA, which carries the CN country. Every other code becomes a
		// language-only Locale, so it picks region-neutral resources.
		if(languageStr.equals("zh")){
			conf.locale = Locale.CHINA;
		}else{
			conf.locale = new Locale(languageStr);
		}
		// conf is the object getConfiguration returned, changed in place; this call pushes it
		// back, together with the display metrics, so the change takes effect.
		res.updateConfiguration(conf, dm);
	}

	
}
