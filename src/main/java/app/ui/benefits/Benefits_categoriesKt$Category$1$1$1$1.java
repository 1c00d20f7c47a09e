/*
 * Draws the remote category icon at thumbnail size, with a placeholder drawable, inside a box that
 * fills its space and centers its content. The box is built step by step. First come a remembered
 * centered measure policy and the density, layout direction and view configuration read from the
 * composition. A node is then created or reused, those values are pushed onto it and the fill-size
 * modifier is applied. Last, the image is emitted as the box's one child.
 */
package app.ui.benefits;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocal;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.ViewConfiguration;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

import sk.tormefen.emp.app.R;

import ui.common.ImageKt;
import ui.common.RemoteImageSize;

/** Shows the category icon, centered in a box that fills the available space. */
final class Benefits_categoriesKt$Category$1$1$1$1 extends Lambda implements Function2 {
    /**
     * iconUrl is handed to the image, and dirty carries the outer change flags from which the
     * image's flags are built.
     */
    final String iconUrl;
    final int dirty;

    Benefits_categoriesKt$Category$1$1$1$1(String iconUrl, int dirty) {
        super(2);
        this.iconUrl = iconUrl;
        this.dirty = dirty;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // Skips only when changed masked with 0xb equals 2 and the composer is skipping; otherwise
        // the box is rebuilt.
        if ((changed & 0xb) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1857664134, changed, -1,
                        "app.ui.benefits.Category.<anonymous>.<anonymous>.<anonymous>.<anonymous> (benefits_categories.kt:147)");
            }
            // fillMaxSize$default with mask 1 takes the default fraction, so the 0.0F is ignored
            // and the box fills all available width and height.
            Modifier boxModifier = SizeKt.fillMaxSize$default(Modifier.Companion, 0.0F, 1, null);
            Alignment center = Alignment.Companion.getCenter();
            composer.startReplaceableGroup(733328855);
            ComposerKt.sourceInformation(composer, "CC(Box)P(2,1,3)70@3267L67,71@3339L130:Box.kt#2w3rfo");
            // Passing false keeps the box's incoming minimum constraints from being passed on to
            // the child.
            MeasurePolicy measurePolicy = BoxKt.rememberBoxMeasurePolicy(center, false, composer, 6);
            composer.startReplaceableGroup(-1323940314);
            ComposerKt.sourceInformation(composer,
                    "C(Layout)P(!1,2)74@2915L7,75@2970L7,76@3029L7,77@3041L460:Layout.kt#80mrfh");
            CompositionLocal<Density> localDensity = CompositionLocalsKt.getLocalDensity();
            ComposerKt.sourceInformationMarkerStart(composer, 2023513938, "C:CompositionLocal.kt#9igjgp");
            Density density = composer.consume(localDensity);
            ComposerKt.sourceInformationMarkerEnd(composer);
            CompositionLocal<LayoutDirection> localLayoutDirection = CompositionLocalsKt.getLocalLayoutDirection();
            ComposerKt.sourceInformationMarkerStart(composer, 2023513938, "C:CompositionLocal.kt#9igjgp");
            LayoutDirection layoutDirection = composer.consume(localLayoutDirection);
            ComposerKt.sourceInformationMarkerEnd(composer);
            CompositionLocal<ViewConfiguration> localViewConfiguration = CompositionLocalsKt.getLocalViewConfiguration();
            ComposerKt.sourceInformationMarkerStart(composer, 2023513938, "C:CompositionLocal.kt#9igjgp");
            ViewConfiguration viewConfiguration = composer.consume(localViewConfiguration);
            ComposerKt.sourceInformationMarkerEnd(composer);
            Function0<ComposeUiNode> nodeConstructor = ComposeUiNode.Companion.getConstructor();
            Function3<SkippableUpdater<ComposeUiNode>, Composer, Integer, Unit> materializer = LayoutKt.materializerOf(boxModifier);
            if (!(composer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            // On first composition a new node is created; on recomposition the existing one is
            // reused, so the node keeps its identity across updates.
            if (composer.getInserting()) {
                composer.createNode(nodeConstructor);
            } else {
                composer.useNode();
            }
            composer.disableReusing();
            Composer updater = Updater.constructor_impl(composer);
            // Each value reaches the node through the updater, which calls the setter only when
            // the node was just created or the value differs from the last one.
            Updater.set_impl_2(updater, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
            Updater.set_impl_2(updater, density, ComposeUiNode.Companion.getSetDensity());
            Updater.set_impl_2(updater, layoutDirection, ComposeUiNode.Companion.getSetLayoutDirection());
            Updater.set_impl_2(updater, viewConfiguration, ComposeUiNode.Companion.getSetViewConfiguration());
            composer.enableReusing();
            // The materializer applies boxModifier to the node after the measure policy and locals
            // are in place.
            materializer.invoke(SkippableUpdater.box_impl(SkippableUpdater.constructor_impl(composer)), composer, 0);
            composer.startReplaceableGroup(2058660585);
            ComposerKt.sourceInformationMarkerStart(composer, -1253629305, "C72@3384L9:Box.kt#2w3rfo");
            BoxScope boxScope = BoxScopeInstance.INSTANCE;
            // For the image's flags, (dirty >> 3) & 0x70 moves bits 7 to 9 of the outer flags down
            // to bits 4 to 6, and 0x186 is ORed in; a dirty of 0x100 gives 0x20, so the flags
            // become 0x1A6.
            ImageKt.KiaRemoteImage(SizeKt.fillMaxSize$default(Modifier.Companion, 0.0F, 1, null), iconUrl,
                    RemoteImageSize.Thumbnail, R.drawable.img_placeholder_benefit_category, null, null,
                    null, null, null, null, null, composer, dirty >> 3 & 0x70 | 0x186, 0, 2032);
            ComposerKt.sourceInformationMarkerEnd(composer);
            // Closes the content group, then the node, the Layout group and the Box group, in
            // reverse order of opening; any other order would leave the composer's groups
            // unbalanced.
            composer.endReplaceableGroup();
            composer.endNode();
            composer.endReplaceableGroup();
            composer.endReplaceableGroup();
            // traceEventEnd pairs with the traceEventStart above and runs only while tracing is
            // on.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }
}
