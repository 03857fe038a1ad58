// Stand-in for the base translation plug-in.
package com.e1c.langtool.platform;

/** What of a project a language translates. */
public enum TranslationOption {
    MODEL_AND_INTERFACE
}
