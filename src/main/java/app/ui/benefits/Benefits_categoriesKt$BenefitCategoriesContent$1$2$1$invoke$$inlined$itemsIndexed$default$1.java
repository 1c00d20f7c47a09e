/*
 * Wraps a two-argument key function so a lazy list can ask for a key by index alone: it looks the
 * item up in the captured list and passes the index and the item to the key function.
 */
package app.ui.benefits;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/** Maps an item index to the key built from the index and the item. */
public final class Benefits_categoriesKt$BenefitCategoriesContent$1$2$1$invoke$$inlined$itemsIndexed$default$1
        extends Lambda implements Function1 {
    final Function2 key;
    final List items;

    public Benefits_categoriesKt$BenefitCategoriesContent$1$2$1$invoke$$inlined$itemsIndexed$default$1(Function2 key,
            List items) {
        super(1);
        this.key = key;
        this.items = items;
    }

    @Override
    public Object invoke(Object index) {
        return invoke(((Number) index).intValue());
    }

    public final Object invoke(int index) {
        // An index outside the list makes items.get throw before the key function runs.
        return key.invoke(index, items.get(index));
    }
}
