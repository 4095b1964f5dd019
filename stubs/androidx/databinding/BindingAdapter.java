// Stand-in for androidx.databinding.BindingAdapter (databinding-common, which only Google's Maven
// repository serves): marks a static method that a layout attribute is bound through. The app's
// binding classes call those methods directly, so the annotation only stays in the class file.
package androidx.databinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface BindingAdapter {
    String[] value();

    boolean requireAll() default true;
}
