/*
 * Empty class; RecognizerOptions' constructor accepts one and ignores it.
 */
package vision.text;

final class RecognizerMarker {
}
