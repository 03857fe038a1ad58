// Stand-in for the base translation plug-in.
package com.e1c.langtool.platform;

/** A language a project is translated to. */
public class TranslateLanguage {
    private final String languageCode;
    private final TranslationOption option;

    public TranslateLanguage(String languageCode, TranslationOption option) {
        this.languageCode = languageCode;
        this.option = option;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public TranslationOption getOption() {
        return option;
    }

    @Override
    public String toString() {
        return languageCode;
    }
}
