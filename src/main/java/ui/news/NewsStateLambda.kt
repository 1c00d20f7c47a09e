/*
 * Binds a map of per-category news states to a category selection and exposes them as a
 * no-argument function.
 */
package ui.news

import common.core.ErrorWithMsg
import common.core.GrState
import common.core.Paged
import core.news.Category
import core.news.CategoryId
import core.news.NewsItem
import gr.Selected

internal class NewsStateLambda(
   private val newsState: Map<CategoryId, GrState<ErrorWithMsg, Paged<List<NewsItem>>>>,
   private val filters: Selected<Category>
) : () -> GrState<ErrorWithMsg, Paged<List<NewsItem>>>? {
   override fun invoke(): GrState<ErrorWithMsg, Paged<List<NewsItem>>>? {
      // Looks up by the selected category's id each time it is called; returns null when that id
      // has no entry.
      return newsState[filters.selected.id]
   }
}
