/*
 * Wraps a Modifier with padding taken from the navigation bar insets found in LocalWindowInsets.
 * The padding goes only on the sides whose flags are true among start, end and bottom, never on
 * top. Everything runs between one startReplaceableGroup and its matching end.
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

/** Pads the modifier by the chosen sides of the navigation bar inset. */
public final class Benefits_categoriesKt$BenefitsCategoriesScreen$1$invoke$lambda$1$lambda$0$$inlined$navigationBarsPadding$default$2
        extends Lambda implements Function3 {
    /**
     * Captured per instance at construction and final, so a different set of sides needs a new
     * instance.
     */
    final boolean start;
    final boolean end;
    final boolean bottom;

    public Benefits_categoriesKt$BenefitsCategoriesScreen$1$invoke$lambda$1$lambda$0$$inlined$navigationBarsPadding$default$2(boolean start,
            boolean end, boolean bottom) {
        super(3);
        this.start = start;
        this.end = end;
        this.bottom = bottom;
    }

    @Override
    public Object invoke(Object composed, Object composer, Object changed) {
        return invoke((Modifier) composed, (Composer) composer, ((Number) changed).intValue());
    }

    public final Modifier invoke(Modifier composed, Composer composer, int changed) {
        composer.startReplaceableGroup(-91240551);
        CompositionLocal<WindowInsets> localWindowInsets = WindowInsetsKt.getLocalWindowInsets();
        ComposerKt.sourceInformationMarkerStart(composer, 103361330, "C:CompositionLocal.kt#9igjgp");
        WindowInsets windowInsets = composer.consume(localWindowInsets);
        ComposerKt.sourceInformationMarkerEnd(composer);
        // The boolean arguments follow the order start, top, end, bottom. Passing start true and
        // the others false, for example, pads only the start side by the navigation bar inset,
        // plus zero extra dp per side.
        Modifier padded = androidx.compose.foundation.layout.PaddingKt.padding(composed,
                PaddingKt.rememberInsetsPaddingValues_s2pLCVw(windowInsets.getNavigationBars(), start,
                        false, end, bottom, 0.0F, 0.0F, 0.0F, 0.0F, composer, 0, 484));
        composer.endReplaceableGroup();
        return padded;
    }
}
