// Stand-in for an annotation the code puts on its EventBus handlers; EventBus 2.4.0 (served) has
// none and finds handlers by their onEvent* names, so this only marks them.
package de.greenrobot.event.annotation;

import de.greenrobot.event.ThreadMode;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {
    ThreadMode value();
}
