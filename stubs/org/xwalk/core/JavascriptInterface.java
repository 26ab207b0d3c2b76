// Stand-in for Crosswalk's annotation (org.xwalk, not served): it marks a method the page may
// call, like android.webkit.JavascriptInterface. The annotation alone.
package org.xwalk.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JavascriptInterface {
}
