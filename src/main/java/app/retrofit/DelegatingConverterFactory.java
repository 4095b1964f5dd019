/*
 * Chooses how each Retrofit method's response body is parsed. A method carrying an annotation
 * whose simple name is StringConverter gets the raw-string converter, and every other method gets
 * the Gson converter. Request body conversion is not overridden, so the base factory returns null
 * for it and Retrofit moves on to other factories.
 */
package app.retrofit;

import androidx.annotation.Nullable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class DelegatingConverterFactory extends Converter.Factory {

    public final retrofit2.converter.gson.GsonConverterFactory jsonConverterFactory;

    public final StringConverterFactory stringConverterFactory;

    public DelegatingConverterFactory(
            retrofit2.converter.gson.GsonConverterFactory jsonConverterFactory,
            StringConverterFactory stringConverterFactory) {
        this.jsonConverterFactory = jsonConverterFactory;
        this.stringConverterFactory = stringConverterFactory;
    }

    @Nullable
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
            Annotation[] annotations,
            Retrofit retrofit) {
        // 遍历注解进行判断
        for (Annotation annotation : annotations) {
            // Matching is by simple class name only, so a StringConverter annotation from any
            // package qualifies; the first match wins, and an empty annotation array goes straight
            // to Gson.
            if (annotation.annotationType().getSimpleName().equals("StringConverter")) {
                return stringConverterFactory.responseBodyConverter(type, annotations, retrofit);
            }
        }

        // 如果找不到注解，认为是使用的默认注解
        return jsonConverterFactory.responseBodyConverter(type, annotations, retrofit);
    }

    /**
     * Static factory in the usual Retrofit style; it does the same as the constructor.
     */
    public static DelegatingConverterFactory create(
            retrofit2.converter.gson.GsonConverterFactory jsonConverterFactory,
            StringConverterFactory stringConverterFactory
    ) {
        return new DelegatingConverterFactory(jsonConverterFactory, stringConverterFactory);
    }
}
