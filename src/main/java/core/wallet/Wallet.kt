/*
 * Handles wallet messages by fetching pay slips, bonuses and their details from the wallet
 * endpoints and writing the results into AppState under the S keys. Every branch except
 * SetCannotRender runs inside ifSession, which supplies the token passed on as it. Each request
 * sends that token in authorizedHeaders, and every request except the preview also sends the PIN
 * from the message. Pay slip PDFs are kept in paySlipsFolder under a name built from the slip's
 * id. A slip that cannot be rendered has its file deleted, so the next GetPaySlip downloads it
 * again.
 */
package core.wallet

import common.core.ApiError
import common.core.Content
import common.core.ErrorWithMsg
import common.core.Failure
import common.core.Json
import common.core.MutableAtom
import common.core.get
import common.core.getInt
import common.core.getList
import common.core.getNullDouble
import common.core.getNullInt
import common.core.httpGet
import common.core.ifExists
import common.core.Worker
import common.core.download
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
import core.session.Token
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
      // Each page number goes into the query together with pageSize, so page 2 requests
      // current=2&pageSize=20. intoList is given the same pageSize.
      loadPage(S.paySlips, intoList(pageSize) { page ->
        get(
          client,
          kiaUrl("wallet/salaries?current=$page&pageSize=${pageSize}"),
          authorizedHeaders(it, msg.pin)
        ) { response ->
          response["data"]["salaries"].getList().map {
            // A missing net, gross or bonus value is shown as "N/A" instead of failing the page.
            // Month.of throws for any month outside 1..12.
            PaySlip(
              id = PaySlipId(it["year"].getInt(), Month.of(it["month"].getInt())),
              net = it["netPay"].getNullDouble()?.getMoney() ?: "N/A",
              gross = it["grossPay"].getNullDouble()?.getMoney() ?: "N/A",
              bonus = it["variableBonusPercentage"].getNullDouble()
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
      // The name is the Month constant, then a hyphen and the year, such as MARCH-2023, with no
      // extension.
      val file = File(paySlipsFolder, msg.id.getFileName())
      // A pay slip already stored on disk is reused instead of being downloaded again
      if (file.exists()) {
        // A cached file is recorded as Content straight away, with no request and no PIN check.
        update { paySlipFileUpdate(msg, file) }
      } else {
        // The result goes into downloadedPaySlips under this id, and download writes the PDF to
        // file.
        load(
          S.downloadedPaySlips.at(msg.id)
        ) { paySlipDownload(client, msg, it, file) }
      }
    }

    is WalletMsg.SetCannotRender -> {
      // The file is removed so that a later GetPaySlip does not reuse it and downloads it again
      // instead.
      File(paySlipsFolder, msg.id.getFileName()).delete()
      update {
        // The render error is stored as a Failure under this slip's id.
        copy(downloadedPaySlips = downloadedPaySlips + (msg.id to Failure(msg.error)))
      }
    }

    is WalletMsg.GetPayslipsPreview -> ifSession {
      // Unlike the other fetches, the preview is requested with the token only.
      loadOrUpdate(
        S.paySlipPreview
      ) { paySlipPreviewFetch(client, it) }
    }
  }
}

// The server answers a wrong PIN with a defined 403 error
val ErrorWithMsg.isWrongPin: Boolean
  get() = (error as? ApiError.Defined)?.code == 403

/**
 * Used both in the request URL and in intoList, so the requested page size and the paging agree.
 */
private const val pageSize = 20

/**
 * The output is formatNumberKia's text followed by a space and a percent sign.
 */
internal fun Double.getPercentage() = "${formatNumberKia()} %"

/**
 * The output is formatMoneyKia's text followed by a space and a euro sign.
 */
internal fun Double.getMoney() = "${formatMoneyKia()} €"

private fun PaySlipId.getFileName() = "$month-$year"


/**
 * Each field is null when the value is absent. Absence counts are formatted as plain numbers, not
 * percentages.
 */
internal fun Json.parseBonusDetail(): BonusDetail = BonusDetail(
  bonusEuros = this["bonusEuros"].getNullDouble()?.getMoney(),
  bonusPercent = this["bonusPercent"].getNullDouble()?.getPercentage(),
  illness = this["illness"].getNullDouble()?.formatNumberKia(),
  unexcusedAbsences = this["unexcusedAbsences"].getNullDouble()?.formatNumberKia(),
  doctorVisits = this["doctorVisits"].getNullDouble()?.formatNumberKia(),
  prodPlanFulfillment = this["prodPlanFulfillment"].getNullDouble()?.getPercentage()
)

/** data: salaryNo13, salaryNo14 ({amount, percentage}) and production ({amount, quarter}), each optional. */
private fun Worker.salaryBonusesFetch(client: OkHttpClient, token: Token, msg: WalletMsg.GetBonuses) =
  get(client, kiaUrl("wallet/bonuses"), authorizedHeaders(token, msg.pin)) {
    val data = it["data"]
    // salaryNo14 goes through AltBonusParser, which reads the same two fields as BonusParser.
    SalaryBonuses(
      salaryNo13 = data["salaryNo13"].ifExists(BonusParser),
      salaryNo14 = data["salaryNo14"].ifExists(AltBonusParser),
      production = data["production"].ifExists(ProductionBonusParser),
    )
  }

/** data: salaryNo13 and salaryNo14 (bonus details) and production (its detail), each optional. */
private fun Worker.salaryBonusesDetailFetch(client: OkHttpClient, token: Token, msg: WalletMsg.GetBonusesDetail) =
  get(client, kiaUrl("wallet/bonuses/detail"), authorizedHeaders(token, msg.pin)) {
    val data = it["data"]
    // Both salary bonuses share parseBonusDetail. The production detail is built inline, with its
    // quarter turned into a string.
    SalaryBonusesDetail(
      salaryNo13 = data["salaryNo13"].ifExists { bonus -> bonus.parseBonusDetail() },
      salaryNo14 = data["salaryNo14"].ifExists { bonus -> bonus.parseBonusDetail() },
      production = data["production"].ifExists { production ->
        ProductionBonusDetail(
          bonusEuros = production["bonusEuros"].getNullDouble()?.getMoney(),
          quarter = production["quarter"].getNullInt()?.toString(),
          plannedHours = production["plannedHours"].getNullDouble()?.formatNumberKia(),
          workedHours = production["workedHours"].getNullDouble()?.formatNumberKia(),
          workedPercent = production["workedPercent"].getNullDouble()?.getPercentage(),
          prodPlanFulfillment = production["prodPlanFulfillment"].getNullDouble()?.getPercentage(),
        )
      },
    )
  }

private fun AppState.paySlipFileUpdate(msg: WalletMsg.GetPaySlip, file: File): AppState =
  copy(downloadedPaySlips = downloadedPaySlips + (msg.id to Content(file)))

/** The payslip's PDF, fetched with the PIN and kept in file. */
private fun Worker.paySlipDownload(client: OkHttpClient, msg: WalletMsg.GetPaySlip, token: Token, file: File) =
  download(
    client,
    httpGet(kiaUrl("wallet/salaries/${msg.id.year}/${msg.id.month.value}/pdf"), authorizedHeaders(token, msg.pin)),
    file,
  )

/** The newest payslip's month, which needs no PIN. */
private fun Worker.paySlipPreviewFetch(client: OkHttpClient, token: Token) =
  get(client, kiaUrl("wallet/salaries/preview"), authorizedHeaders(token)) {
    // The year and month are read from the data object and combined into the id of the newest
    // slip.
    PaySlipId(it["data"]["year"].getInt(), Month.of(it["data"]["month"].getInt()))
  }
