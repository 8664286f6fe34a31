/*
 * Empty interface declaring no methods, usable only as a type tag.
 */
package solmenia.app.translatez.e;

public interface Marker {}
