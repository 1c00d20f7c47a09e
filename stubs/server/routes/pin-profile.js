// The wallet PIN (set with a temporary passcode, checked, reset with the login credentials), the
// ID card photo and the QR business card. Profile and notification settings are in session.js.
//
// data/pin-profile.json: temporaryPins {<profile id>: sha-256 of the passcode handed to a user
// without a PIN}, idCards {<profile id>: {version}} (a stored card without bytes is drawn).

const SIX_DIGITS = /^\d{6}$/;

module.exports = (api) => {
  const data = () => (api.db['pin-profile'] = api.db['pin-profile'] || { temporaryPins: {}, idCards: {} });
  const sixDigits = (req, res, pin) => {
    if (typeof pin === 'string' && SIX_DIGITS.test(pin)) return true;
    api.error(res, 400, api.msg(req, 'The PIN must have six digits.', 'PIN musí mať šesť číslic.'));
    return false;
  };

  // POST pin {temporaryPin, pin}: the first PIN, authorized by the user's temporary passcode.
  api.post('pin', (req, res) => {
    const { temporaryPin, pin } = req.body || {};
    const temporary = data().temporaryPins[req.user.id];
    if (req.user.pinHash) return api.error(res, 409, api.msg(req, 'A PIN is already set.', 'PIN je už nastavený.'));
    if (!temporary || typeof temporaryPin !== 'string' || api.hashPin(temporaryPin) !== temporary) {
      return api.error(res, 403, api.msg(req, 'Wrong temporary passcode.', 'Nesprávny dočasný kód.'));
    }
    if (!sixDigits(req, res, pin)) return;
    req.user.pinHash = api.hashPin(pin);
    delete data().temporaryPins[req.user.id];
    api.ok(res, { hasHashedPin: true });
  });

  // POST pin/check, the PIN in the `pin` header: 403 on a wrong one.
  api.post('pin/check', (req, res) => {
    if (api.checkPin(req, res)) api.ok(res, {});
  });

  // POST pin/reset {userID, password, pin}: a new PIN, authorized by the login credentials.
  api.post('pin/reset', (req, res) => {
    const { userID, password, pin } = req.body || {};
    if (userID !== req.user.userId || password !== req.user.password) {
      return api.error(res, 403, api.msg(req, 'Wrong user name or password.', 'Nesprávne meno alebo heslo.'));
    }
    if (!sixDigits(req, res, pin)) return;
    req.user.pinHash = api.hashPin(pin);
    delete data().temporaryPins[req.user.id];
    api.ok(res, { hasHashedPin: true });
  });

  // ---- ID card ------------------------------------------------------------------------------

  const cardOf = (user) => data().idCards[user.id] || null;
  const fileName = (user, card) => `${user.id}-${card.version}`;

  api.get('id-card', (req, res) => {
    const card = cardOf(req.user);
    if (!card) return api.error(res, 404, api.msg(req, 'No ID card has been added.', 'Preukaz ešte nebol pridaný.'));
    api.ok(res, { filePath: api.url(req, `/api/v1/id-card/files/${fileName(req.user, card)}`) });
  });

  // The photo itself; a new upload gives a new name, so the app knows its cached copy is stale.
  api.get('id-card/files/:name', (req, res) => {
    const card = cardOf(req.user);
    if (!card || req.params.name !== fileName(req.user, card)) return api.error(res, 404, 'No such file.');
    if (card.data) return api.sendFile(res, card.data, card.mimeType);
    api.sendFile(res, api.png({ width: 640, height: 400, color: api.colorFromName(req.user.uid), text: req.user.uid }), 'image/png');
  });

  // Multipart, the image in the part `file`.
  api.post('id-card/upload', (req, res) => {
    const file = (req.files || {}).file;
    if (!file || !file.size) return api.error(res, 400, 'The part "file" is missing.');
    const jpeg = file.data[0] === 0xff && file.data[1] === 0xd8;
    const png = file.data.slice(1, 4).toString('latin1') === 'PNG';
    if (!jpeg && !png) return api.error(res, 415, api.msg(req, 'The file is not an image.', 'Súbor nie je obrázok.'));
    const old = cardOf(req.user);
    const card = { version: old ? old.version + 1 : 1, data: file.data, mimeType: jpeg ? 'image/jpeg' : 'image/png' };
    data().idCards[req.user.id] = card;
    api.ok(res, { filePath: api.url(req, `/api/v1/id-card/files/${fileName(req.user, card)}`) });
  });

  api.delete('id-card', (req, res) => {
    if (!cardOf(req.user)) return api.error(res, 404, api.msg(req, 'No ID card has been added.', 'Preukaz ešte nebol pridaný.'));
    delete data().idCards[req.user.id];
    api.ok(res, {});
  });

  // ---- QR business card: an image drawn from the profile (its colour and UID), ?size=N --------

  api.get('profile/business-cards', (req, res) => {
    const size = Math.min(1024, parseInt(req.query.size, 10) || 512);
    api.sendFile(res, api.png({ width: size, height: size, color: api.colorFromName(req.user.uid), text: req.user.uid }), 'image/png');
  });
};
