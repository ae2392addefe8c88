/*
 * Stand-in for androidx.databinding.DataBinderMapperImpl, the class the data binding compiler
 * generates in the application module (not part of any served library). It merges the mappers of
 * the app and of the AR library; DataBindingUtil asks it for every binding.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.zenrevo.ecmobile.ecmobileandroid.DataBinderMapperImpl());
        addMapper(new com.zenrevo.libraries.xt.ar.DataBinderMapperImpl());
    }
}
