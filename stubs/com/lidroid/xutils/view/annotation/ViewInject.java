// Stand-in for xUtils 2.x com.lidroid.xutils.view.annotation.ViewInject: the view id ViewUtils.inject sets
// into a field.
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    /**
     * Has no parentId, whereas xUtils can also look the id up inside a parent view.
     */
    int value();
}
