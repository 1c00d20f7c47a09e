/*
 * Keeps two composable lambdas as fields of a singleton object, so each instance is created once
 * with a fixed key and then reused. One draws FaqDetailScreen for an empty FaqId with an empty
 * trailing callback. The other passes null and a fixed FaqDetail, holding a question and a long
 * answer, straight to FaqDetailContent.
 */
package app.ui.faq

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

import app.core.faq.FaqDetail
import app.core.faq.FaqId

internal object `ComposableSingletons$Faq_detailKt` {
  @JvmField
  var lambda_1: @Composable () -> Unit = composableLambdaInstance(-561413962, false) @Composable {
      // The empty trailing lambda gives the screen a callback that does nothing when invoked.
      FaqDetailScreen(FaqId("")) {}
      return@composableLambdaInstance
    } as @Composable () -> Unit

  @JvmField
  var lambda_2: @Composable () -> Unit = composableLambdaInstance(947342019, false) @Composable {
      // Passes null as the first argument and a fully built FaqDetail, so the content is drawn
      // without going through FaqDetailScreen.
      FaqDetailContent(null, FaqDetail("Aký dojazd má elektromibol?",
          "Závisí to od množstva rôznych faktorov, v neposlednom rade od modelu vozidla, na ktorom jazdíš. No tiež od toho, akou rýchlosťou jazdíš, ako často akceleruješ, od terénu, podnebia, geografických faktorov ako nadmorská výška a od množstva prevážaného nákladu. V súčasnosti však väčšina elektromobilov dokáže prejsť 160 až 240 km, než potrebujú znova nabiť. A niektoré modely sú schopné na jedno nabitie prejsť až 455 km, pričom tieto hodnoty budú v priebehu nasledujúcich rokov výrazne stúpať. Prispeje k tomu obrovský pokrok, ktorý elektromobily dosahujú v oblasti jazdného dosahu, a to najmä vďaka vývoju akumulátorov. Keď si uvedomíš, že polovica jázd nepresahuje 8 km, medzi jednotlivými nabitiami prejdeš mnoho ciest. Motoristi, ktorí pravidelne jazdia na dlhšie vzdialenosti, by možno mali zvážiť plug-in hybridné vozidlo (PHEV)."))
      return@composableLambdaInstance
    } as @Composable () -> Unit
}
