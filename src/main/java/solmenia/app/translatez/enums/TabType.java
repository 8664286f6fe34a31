/*
 * Declares two lowercase constants whose toString names are passed to database queries as type
 * keys.
 */
package solmenia.app.translatez.enums;

public enum TabType {
    text,
    voice
}
