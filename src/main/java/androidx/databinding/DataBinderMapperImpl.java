package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name (the build tools normally generate it): it hands
 * each lookup to the app's mapper, which brings in its library mappers, and to the mapper of the
 * renewal pages' batch bar.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.ww.track.DataBinderMapperImpl());
        addMapper(new databinding.RenewalDataBinderMapper());
    }
}
