/*
 * Builds the lazy list content: one row per category, then a paging item given the next value of
 * the paged categoriesContent. Rows use a null key, a content type function that yields null, and
 * the row renderer. The renderer receives the categories list twice, once as the items to read and
 * once to find the last index.
 */
package app.ui.benefits;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.core.benefits.BenefitCategory;
import app.core.benefits.BenefitCategoryId;

import common.ComposeKt;
import common.core.Content;
import common.core.Paged;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

/** Fills the lazy list with the category rows followed by the paging item. */
final class Benefits_categoriesKt$BenefitCategoriesContent$1$2$1 extends Lambda implements Function1 {
    final List<BenefitCategory> categories;
    final Content<Paged<List<BenefitCategory>>> categoriesContent;
    final Function1<? super BenefitCategoryId, Unit> onCategorySelected;

    Benefits_categoriesKt$BenefitCategoriesContent$1$2$1(List<BenefitCategory> categories,
            Content<Paged<List<BenefitCategory>>> categoriesContent,
            Function1<? super BenefitCategoryId, Unit> onCategorySelected) {
        super(1);
        this.categories = categories;
        this.categoriesContent = categoriesContent;
        this.onCategorySelected = onCategorySelected;
    }

    @Override
    public Object invoke(Object scope) {
        invoke((LazyListScope) scope);
        return Unit.INSTANCE;
    }

    public final void invoke(LazyListScope scope) {
        // The row count is read from categories.size() each time this runs, so an empty list adds
        // no rows and leaves only the paging item.
        scope.items(categories.size(), null,
                new Benefits_categoriesKt$BenefitCategoriesContent$1$2$1$invoke$$inlined$itemsIndexed$default$2(categories),
                (Function4) ComposableLambdaKt.composableLambdaInstance(-1091073711, true,
                        new Benefits_categoriesKt$BenefitCategoriesContent$1$2$1$invoke$$inlined$itemsIndexed$default$3(
                                categories, onCategorySelected, categories)));
        // Added after the rows, so the paging item sits at the end of the list; its two content
        // lambdas are shared singletons.
        ComposeKt.pagingItem(scope, categoriesContent.getValue().getNext(),
                ComposableSingletons$Benefits_categoriesKt.INSTANCE.getLambda_1$app_release(),
                ComposableSingletons$Benefits_categoriesKt.INSTANCE.getLambda_2$app_release());
    }
}
