package com.brinero.mobileclean.small.model;

/**
 * A language the user can pick: its name's string resource, its language code and whether it is chosen.
 */
public class LanguageInfo {

    private int languageName;
    private String languageStr;
    private boolean check;

    public LanguageInfo(int languageName, String languageStr, boolean check) {
        this.languageName = languageName;
        this.languageStr = languageStr;
        this.check = check;
    }

    public int getLanguageName() {
        return languageName;
    }

    public String getLanguageStr() {
        return languageStr;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
