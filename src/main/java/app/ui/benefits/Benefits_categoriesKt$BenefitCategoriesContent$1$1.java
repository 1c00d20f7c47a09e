/*
 * Provides a no-argument callback that, when invoked, dispatches the GetBenefitCategories message
 * through the app-wide send function and then returns Unit.
 */
package app.ui.benefits;

import app.AppKt;
import app.core.benefits.BenefitMsg;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** Sends the request that loads the benefit categories. */
final class Benefits_categoriesKt$BenefitCategoriesContent$1$1 extends Lambda implements Function0 {
    /**
     * A single shared instance is enough because the callback captures no state.
     */
    public static final Benefits_categoriesKt$BenefitCategoriesContent$1$1 INSTANCE = new Benefits_categoriesKt$BenefitCategoriesContent$1$1();

    Benefits_categoriesKt$BenefitCategoriesContent$1$1() {
        super(0);
    }

    @Override
    public Object invoke() {
        invoke_2();
        return Unit.INSTANCE;
    }

    public final void invoke_2() {
        AppKt.getSend().invoke(BenefitMsg.GetBenefitCategories.INSTANCE);
    }
}
