/*
 * Fills a lazy list with the discount screen's rows: an optional chip for a non-default filter
 * category, one row per loaded discount, then a trailing paging row. It reads only the category
 * selection and discount state given at construction, so showing new data needs a new instance.
 * Callers must invoke it only while the discount state is Content.
 */
package app.ui.discount

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.platform.LocalContext
import app.core.discounts.Discount
import app.core.discounts.DiscountFilterCategory
import app.core.discounts.DiscountId
import app.core.discounts.defaultDiscountCategory
import common.core.Content
import common.core.ErrorWithMsg
import common.core.GrState
import common.core.Paged
import common.core.rem
import common.pagingItem
import common.value
import gr.Selected

internal class DiscountListContent(
    private val categories: Selected<DiscountFilterCategory>,
    private val discountsState: GrState<ErrorWithMsg, Paged<List<Discount>>>,
    private val clearFilter: () -> Unit,
    private val dirty: Int,
    private val onDetailClick: (DiscountId) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(list: LazyListScope): Unit = list.run {
        categories.selected.run {
            // The chip is added only when a category other than the default is selected, and
            // tapping it runs clearFilter.
            if (this != defaultDiscountCategory) {
                item(
                    content = {
                        ActiveFilterChip(
                            text = categories.selected.name.value(LocalContext.current),
                            onClick = clearFilter
                        )
                    }
                )
            }
        }

        // Only the Content case is handled; any other GrState would throw a ClassCastException
        // here.
        val discountList = (discountsState as Content<Paged<List<Discount>>>).value.data

        // Rows are created for the discounts already in data, with the count read once when the
        // list is built.
        items(
            count = discountList.size,
            itemContent = { index ->
                discountList[index].let { discount ->
                    DiscountItem(
                        discount = discount,
                        onDetailClick = onDetailClick.rem(discount.id)
                    )
                }
            }
        )

        // The paging row comes after all discounts: a loader while the next page loads, the error
        // with a retry when it fails.
        pagingItem(
            next = (discountsState as Content<Paged<List<Discount>>>).value.next,
            loading = ComposableSingletonsDiscountsKt.lambda1,
            failure = ComposableSingletonsDiscountsKt.lambda2
        )
    }
}
