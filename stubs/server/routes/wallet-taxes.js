// Wallet (payslips, bonuses, the digital-payslip consent) and tax documents (consent to the annual
// tax settlement, yearly documents). Data: data/wallet-taxes.json, keyed by profile id. Every call
// marked "pin" needs the user's PIN in the `pin` header (403 otherwise, see api.checkPin).

const DAY = 24 * 60 * 60 * 1000;
const DOCUMENTS = {
  RZD: 'Annual tax settlement',
  INCOME_CONFIRM: 'Confirmation of taxable income',
  PERCENTS_FROM_INCOME: 'Statement for the 2 % of income tax',
};

module.exports = (api) => {
  const db = () => api.db['wallet-taxes'];
  const slipsOf = (user) => db().salaries[user.id] || [];
  const money = (v) => (v == null ? '-' : `${v.toFixed(2)} EUR`);
  const name = (user) => `${user.firstName} ${user.lastName} (${user.uid})`;

  // Newest first, paged by current/pageSize.
  api.get('wallet/salaries', (req, res) => {
    if (!api.checkPin(req, res)) return;
    const sorted = [...slipsOf(req.user)].sort((a, b) => b.year - a.year || b.month - a.month);
    api.ok(res, { salaries: api.page(sorted, req.query) });
  });

  // The newest payslip's month, shown on the overview card without a PIN.
  api.get('wallet/salaries/preview', (req, res) => {
    const [newest] = [...slipsOf(req.user)].sort((a, b) => b.year - a.year || b.month - a.month);
    if (!newest) return api.error(res, 404, api.msg(req, 'There is no payslip yet.', 'Zatiaľ nemáte výplatnú pásku.'));
    api.ok(res, { year: newest.year, month: newest.month });
  });

  api.get('wallet/salaries/:year/:month/pdf', (req, res) => {
    if (!api.checkPin(req, res)) return;
    const slip = slipsOf(req.user).find((s) => s.year === +req.params.year && s.month === +req.params.month);
    if (!slip) return api.error(res, 404, api.msg(req, 'There is no payslip for this month.', 'Pre tento mesiac nemáte výplatnú pásku.'));
    api.sendFile(res, api.pdf([
      `Payslip ${String(slip.month).padStart(2, '0')}/${slip.year}`, '', name(req.user), req.user.department, '',
      `Gross pay: ${money(slip.grossPay)}`, `Net pay: ${money(slip.netPay)}`,
      `Variable bonus: ${slip.variableBonusPercentage == null ? '-' : slip.variableBonusPercentage + ' %'}`,
    ]), 'application/pdf');
  });

  api.get('wallet/bonuses', (req, res) => {
    if (!api.checkPin(req, res)) return;
    api.ok(res, db().bonuses[req.user.id] || {});
  });

  api.get('wallet/bonuses/detail', (req, res) => {
    if (!api.checkPin(req, res)) return;
    api.ok(res, db().bonusDetails[req.user.id] || {});
  });

  // The consent to digital payslips lives in the user record, so the profile reports it too.
  api.post('wallet/consent', (req, res) => {
    req.user.digitalPaySlipDeliveryConsent = true;
    api.ok(res, { digitalPaySlipDeliveryConsent: true });
  });

  // Test endpoint: sets a user's digital-payslip consent, e.g. to start a test without it.
  api.post('/__wallet-consent', (req, res) => {
    const user = api.user(req.body.userId);
    if (!user || typeof req.body.consent !== 'boolean') return api.error(res, 400, 'userId and a boolean consent are needed.');
    user.digitalPaySlipDeliveryConsent = req.body.consent;
    api.ok(res, { userId: user.userId, consent: user.digitalPaySlipDeliveryConsent });
  }, { auth: false });

  // Tax state per user; the windows are days relative to today (a user's own windows win).
  const taxesOf = (user) => {
    const taxes = db().taxes;
    const state = taxes.users[user.id] || (taxes.users[user.id] = { consentGiven: null, allowedYears: [] });
    const windows = { ...taxes.windows, ...state.windows };
    const today = new Date().setHours(0, 0, 0, 0);
    const at = (days) => today + days * DAY;
    const consentFrom = at(windows.consentPossible.fromDays);
    const consentTo = at(windows.consentPossible.toDays) + DAY - 1;
    return {
      state,
      data: {
        consentGiven: state.consentGiven,
        isConsentChangePossible: Date.now() >= consentFrom && Date.now() <= consentTo,
        allowedYears: state.allowedYears,
        consentPossibleStartDate: consentFrom,
        consentPossibleEndDate: consentTo,
        rzdDocumentVisibleStartDate: at(windows.rzdDocumentVisible.fromDays),
        rzdDocumentVisibleEndDate: at(windows.rzdDocumentVisible.toDays) + DAY - 1,
      },
    };
  };

  api.get('taxes', (req, res) => api.ok(res, taxesOf(req.user).data));

  // The template is answered at the top level (htmlData), as the app reads it.
  api.get('taxes/confirm-template', (req, res) => api.json(res, 200, { htmlData: db().taxes.template }));

  api.post('taxes/consent', (req, res) => {
    const { consentGiven } = req.body;
    if (typeof consentGiven !== 'boolean') return api.error(res, 400, 'consentGiven must be true or false.');
    const taxes = taxesOf(req.user);
    if (!taxes.data.isConsentChangePossible) {
      return api.error(res, 409, api.msg(req, 'The consent can no longer be changed.', 'Súhlas sa už nedá zmeniť.'));
    }
    taxes.state.consentGiven = consentGiven;
    api.ok(res, { consentGiven });
  });

  api.get('taxes/documents/:document/:year', (req, res) => {
    if (!api.checkPin(req, res)) return;
    const title = DOCUMENTS[req.params.document];
    const year = +req.params.year;
    if (!title || !taxesOf(req.user).state.allowedYears.includes(year)) {
      return api.error(res, 404, api.msg(req, 'There is no such document.', 'Taký dokument neexistuje.'));
    }
    api.sendFile(res, api.pdf([`${title} ${year}`, '', name(req.user), `Tax year: ${year}`]), 'application/pdf');
  });

  // The empty request form the tax tab links to (no sign-in needed).
  api.get('/documents/tax-settlement-request.pdf', (req, res) => {
    api.sendFile(res, api.pdf(db().taxes.emptyDocument), 'application/pdf');
  }, { auth: false });
};
