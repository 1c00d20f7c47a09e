/*
 * Draws the benefit category row at a given index. It reads the category there and builds a click
 * callback from onCategorySelected and the category id. It then calls Category with the name, the
 * icon URL and flags for the first and last rows. It may skip the row when neither the scope nor
 * the index changed.
 */
package app.ui.benefits;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.core.benefits.BenefitCategory;

import common.core.FunctionalKt;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

/** Renders one benefit category row of the lazy list. */
public final class Benefits_categoriesKt$BenefitCategoriesContent$1$2$1$invoke$$inlined$itemsIndexed$default$3
        extends Lambda implements Function4 {
    final List items;
    final Function1 onCategorySelected;
    final List categories;

    public Benefits_categoriesKt$BenefitCategoriesContent$1$2$1$invoke$$inlined$itemsIndexed$default$3(List items,
            Function1 onCategorySelected, List categories) {
        super(4);
        this.items = items;
        this.onCategorySelected = onCategorySelected;
        this.categories = categories;
    }

    @Override
    public Object invoke(Object item, Object index, Object composer, Object changed) {
        invoke((LazyItemScope) item, ((Number) index).intValue(), (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(LazyItemScope item, int index, Composer composer, int changed) {
        ComposerKt.sourceInformation(composer, "C180@8239L26:LazyDsl.kt#428nma");
        int dirty = changed;
        // When the caller gives no information about the scope, it asks the composer, recording 4
        // when the scope changed and 2 when it did not; the index below gets 32 or 16 in the same
        // way.
        if ((changed & 0xe) == 0) {
            dirty |= composer.changed(item) ? 4 : 2;
        }
        if ((changed & 0x70) == 0) {
            dirty |= composer.changed(index) ? 32 : 16;
        }
        // 146 is 2 plus 16 plus 128, so skipping needs an unchanged scope, an unchanged index, bit
        // 128 from the caller and a composer that allows skipping.
        if ((dirty & 0x2db) == 146 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1091073711, dirty, -1,
                        "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:179)");
            }
            BenefitCategory category = (BenefitCategory) items.get(index);
            String name = category.getName();
            String iconUrl = category.getIcon();
            Function0 onClick = FunctionalKt.rem(onCategorySelected, category.getId());
            // items and categories hold the same list, so with three categories row 0 is first and
            // row 2 is last, while a lone category is both.
            Benefits_categoriesKt.Category(null, name, iconUrl, index == 0,
                    index == CollectionsKt.getIndices(categories).getLast(), onClick, composer, 0, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }
}
