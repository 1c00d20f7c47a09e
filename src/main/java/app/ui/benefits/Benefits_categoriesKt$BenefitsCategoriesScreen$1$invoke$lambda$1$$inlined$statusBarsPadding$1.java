/*
 * Adds padding equal to the current status bar inset to a Modifier. It reads LocalWindowInsets
 * from the composition and turns the status bar insets into remembered padding values. It then
 * applies them with the foundation padding modifier, all inside one replaceable group.
 */
package app.ui.benefits;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocal;
import androidx.compose.ui.Modifier;

import com.google.accompanist.insets.PaddingKt;
import com.google.accompanist.insets.WindowInsets;
import com.google.accompanist.insets.WindowInsetsKt;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

/** Pads the modifier by the top status bar inset. */
public final class Benefits_categoriesKt$BenefitsCategoriesScreen$1$invoke$lambda$1$$inlined$statusBarsPadding$1
        extends Lambda implements Function3 {
    /**
     * One shared instance suffices because the function keeps no fields.
     */
    public static final Benefits_categoriesKt$BenefitsCategoriesScreen$1$invoke$lambda$1$$inlined$statusBarsPadding$1 INSTANCE = new Benefits_categoriesKt$BenefitsCategoriesScreen$1$invoke$lambda$1$$inlined$statusBarsPadding$1();

    public Benefits_categoriesKt$BenefitsCategoriesScreen$1$invoke$lambda$1$$inlined$statusBarsPadding$1() {
        super(3);
    }

    @Override
    public Object invoke(Object composed, Object composer, Object changed) {
        return invoke((Modifier) composed, (Composer) composer, ((Number) changed).intValue());
    }

    public final Modifier invoke(Modifier composed, Composer composer, int changed) {
        // This group is matched by endReplaceableGroup before returning, which keeps the
        // composer's group structure balanced.
        composer.startReplaceableGroup(-1764407723);
        CompositionLocal<WindowInsets> localWindowInsets = WindowInsetsKt.getLocalWindowInsets();
        ComposerKt.sourceInformationMarkerStart(composer, 103361330, "C:CompositionLocal.kt#9igjgp");
        WindowInsets windowInsets = composer.consume(localWindowInsets);
        ComposerKt.sourceInformationMarkerEnd(composer);
        // The four flags apply start, top, end and bottom in that order, so only the top inset is
        // used, and the four zeros add no extra padding on any side.
        Modifier padded = androidx.compose.foundation.layout.PaddingKt.padding(composed,
                PaddingKt.rememberInsetsPaddingValues_s2pLCVw(windowInsets.getStatusBars(), false, true,
                        false, false, 0.0F, 0.0F, 0.0F, 0.0F, composer, 384, 506));
        composer.endReplaceableGroup();
        return padded;
    }
}
