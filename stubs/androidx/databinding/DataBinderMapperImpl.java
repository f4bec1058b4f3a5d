// Stand-in for the androidx.databinding.DataBinderMapperImpl that Android's data binding compiler generates
// for an app (no build step generates it here): DataBindingUtil creates it to find the bindings, and it
// registers the app's mapper (com.zenbevel.ichat.DataBinderMapperImpl, which brings in its dependencies).
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.zenbevel.ichat.DataBinderMapperImpl());
    }
}
