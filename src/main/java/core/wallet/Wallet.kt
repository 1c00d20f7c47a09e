package core.wallet

import common.core.ApiError
import common.core.ErrorWithMsg
import common.core.Failure
import common.core.Json
import common.core.MutableAtom
import common.core.get
import common.core.getInt
import common.core.getList
import common.core.getNullDouble
import common.core.intoList
import common.core.load
import common.core.loadOrUpdate
import common.core.loadPage
import common.core.update
import common.formatMoneyKia
import common.formatNumberKia
import core.AppState
import core.S
import core.authorizedHeaders
import core.downloadedPaySlips
import core.get
import core.ifSession
import core.kiaUrl
import core.paySlipPreview
import core.paySlips
import core.salaryBonuses
import core.salaryBonusesDetail
import java.io.File
import java.time.Month
import okhttp3.OkHttpClient
import zoom.at

suspend fun MutableAtom<AppState>.updateWallet(
  client: OkHttpClient,
  paySlipsFolder: File,
  msg: WalletMsg
) {
  when (msg) {
    is WalletMsg.GetPayslips -> ifSession {
      loadPage(S.paySlips, intoList(pageSize) { page ->
        get(
          client,
          kiaUrl("wallet/salaries?current=$page&pageSize=${pageSize}"),
          authorizedHeaders(it, msg.pin)
        ) { response ->
          response["data"]["salaries"].getList().map {
            // Year and month are required, and Month.of throws unless month is 1..12. A missing
            // pay amount or percentage shows "N/A" instead.
            PaySlip(
              id = PaySlipId(it["year"].getInt(), Month.of(it["month"].getInt())),
              totalNetPay = it["netPay"].getNullDouble()?.getMoney() ?: "N/A",
              totalGrossPay = it["grossPay"].getNullDouble()?.getMoney() ?: "N/A",
              variableBonusPercentage = it["variableBonusPercentage"].getNullDouble()
                ?.getPercentage() ?: "N/A"
            )
          }
        }
      })
    }

    is WalletMsg.GetBonuses -> ifSession {
      loadOrUpdate(S.salaryBonuses) { salaryBonusesFetch(client, it, msg) }
    }

    is WalletMsg.GetBonusesDetail -> ifSession {
      loadOrUpdate(S.salaryBonusesDetail) { salaryBonusesDetailFetch(client, it, msg) }
    }

    is WalletMsg.GetPaySlip -> ifSession {
      // The same file name is used for lookup here and for deletion on SetCannotRender, so both
      // always refer to one file per year and month.
      val file = File(paySlipsFolder, msg.id.getFileName())
      // A pay slip already stored on disk is reused instead of being downloaded again
      if (file.exists()) {
        update { paySlipFileUpdate(msg, file) }
      } else {
        load(
          S.downloadedPaySlips.at(msg.id)
        ) { paySlipDownload(client, msg, it, file) }
      }
    }

    is WalletMsg.SetCannotRender -> {
      // The cached file is deleted so the next GetPaySlip for this id downloads it again rather
      // than reusing a file that failed to render.
      File(paySlipsFolder, msg.id.getFileName()).delete()
      update {
        // Adding the pair replaces any earlier entry for this id, so the failure overwrites a
        // previously stored result.
        copy(downloadedPaySlips = downloadedPaySlips + (msg.id to Failure(msg.error)))
      }
    }

    is WalletMsg.GetPayslipsPreview -> ifSession {
      loadOrUpdate(
        S.paySlipPreview
      ) { paySlipPreviewFetch(client, it) }
    }
  }
}

// The server answers a wrong PIN with a defined 403 error
val ErrorWithMsg.isWrongPin: Boolean
  get() = (error as? ApiError.Defined)?.code == 403

private const val pageSize = 20

internal fun Double.getPercentage() = "${formatNumberKia()} %"

internal fun Double.getMoney() = "${formatMoneyKia()} €"

/**
 * Month prints as its enum name, followed by the year.
 */
private fun PaySlipId.getFileName() = "$month-$year"


/**
 * Absent fields stay null rather than becoming "N/A" as in the pay slip list.
 */
internal fun Json.parseBonusDetail(): BonusDetail = BonusDetail(
  bonusEuros = this["bonusEuros"].getNullDouble()?.getMoney(),
  bonusPercent = this["bonusPercent"].getNullDouble()?.getPercentage(),
  illness = this["illness"].getNullDouble()?.formatNumberKia(),
  unexcusedAbsences = this["unexcusedAbsences"].getNullDouble()?.formatNumberKia(),
  doctorVisits = this["doctorVisits"].getNullDouble()?.formatNumberKia(),
  prodPlanFulfillment = this["prodPlanFulfillment"].getNullDouble()?.getPercentage()
)
