/*
 * Declares three constants, DETECT, FROM and TO, with no data attached.
 */
package solmenia.app.translatez.enums;

public enum LanguageSide {
    DETECT,
    FROM,
    TO,
}
