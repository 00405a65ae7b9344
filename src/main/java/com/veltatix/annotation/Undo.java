/*
 * Method annotation kept in class files but not at runtime, describing a method by a required
 * function text plus optional params, class name and id.
 */
package com.veltatix.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//作用范围修饰为CLASS，表示注释信息保留在.class文件中，不被加载到JVM中，运行时不可见
@Retention(RetentionPolicy.CLASS)
//作用目标修饰为METHOD
@Target(ElementType.METHOD)

public @interface Undo {
    /*功能描述，必填*/

    String function();

    String[] param() default  {""} ;

    String className() default "";

    int id() default 0;

}
