package androidx.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stands in for androidx.annotation.RecentlyNonNull, which only the Android SDK's android.jar
 * holds (no served artifact): a nullness marker for documentation.
 */
@Retention(RetentionPolicy.CLASS)
public @interface RecentlyNonNull {
}
