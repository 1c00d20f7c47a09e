package app.ui.benefits;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Content type of an item: always null, after touching the item at the index. */
public final class Benefits_categoriesKt$BenefitCategoriesContent$1$2$1$invoke$$inlined$itemsIndexed$default$2
        extends Lambda implements Function1 {
    final List items;

    public Benefits_categoriesKt$BenefitCategoriesContent$1$2$1$invoke$$inlined$itemsIndexed$default$2(List items) {
        super(1);
        this.items = items;
    }

    @Override
    public Object invoke(Object index) {
        // The index arrives boxed; any Number is narrowed to int.
        return invoke(((Number) index).intValue());
    }

    public final Object invoke(int index) {
        items.get(index);
        // A null content type gives every row the same content type.
        return null;
    }
}
