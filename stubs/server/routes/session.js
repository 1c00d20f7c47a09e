// Sign-in, token refresh, profile, notification settings, push tokens, and generated images.

const SETTINGS = ['payroll', 'chat', 'calendar', 'news', 'photoGallery', 'discount', 'survey', 'suggestion',
  'vacancy', 'employeeBenefits', 'podcasts', 'radios'];

const PROFILE = ['id', 'uid', 'firstName', 'lastName', 'email', 'mobilePhone', 'department', 'photo', 'hireDate',
  'vacationDays', 'doctorVisits', 'accompanyFamilyMemberDays', 'cumulatedOvertime', 'flexi',
  'digitalPaySlipDeliveryConsent'];

module.exports = (api) => {
  api.post('auth/login', (req, res) => {
    const { userID, password } = req.body || {};
    const user = (api.db.users || []).find((u) => u.userId === userID && u.password === password);
    if (typeof userID !== 'string' || !user) {
      return api.error(res, 401, api.msg(req, 'Wrong user name or password.', 'Nesprávne meno alebo heslo.'));
    }
    if (req.isAdminPath && !user.isAdministrator) {
      return api.error(res, 403, api.msg(req, 'This account is not an administrator.', 'Tento účet nie je administrátor.'));
    }
    const { accessToken, refreshToken } = api.tokens.issue(user);
    api.ok(res, { accessToken, refreshToken, user: { isAdministrator: !!user.isAdministrator, roles: user.roles || [] } });
  }, { auth: false, admin: 'both' });

  api.post('auth/token/refresh', (req, res) => {
    const { accessToken, refreshToken } = req.body || {};
    const fresh = api.tokens.refresh(accessToken, refreshToken, req.isAdminPath);
    if (!fresh) return api.error(res, 401, api.msg(req, 'Your session cannot be renewed. Please sign in again.', 'Prihlásenie sa nedá obnoviť. Prihláste sa znova.'));
    api.ok(res, { accessToken: fresh });
  }, { auth: false, admin: 'both' });

  api.get('profile', (req, res) => {
    const u = req.user;
    const data = { hasHashedPin: u.pinHash != null };
    for (const key of PROFILE) if (u[key] != null) data[key] = u[key];
    if (data.photo) data.photo = api.url(req, data.photo);
    api.ok(res, data);
  });

  const settingsOf = (user) => Object.fromEntries(SETTINGS.map((k) => [k, !!(user.notificationSettings || {})[k]]));

  api.get('notification-settings', (req, res) => api.ok(res, settingsOf(req.user)));

  api.patch('notification-settings', (req, res) => {
    const body = req.body || {};
    const bad = SETTINGS.filter((k) => k in body && typeof body[k] !== 'boolean');
    if (bad.length) return api.error(res, 400, `These settings must be true or false: ${bad.join(', ')}`);
    req.user.notificationSettings = { ...settingsOf(req.user) };
    for (const k of SETTINGS) if (k in body) req.user.notificationSettings[k] = body[k];
    api.ok(res, settingsOf(req.user));
  });

  // db.pushTokens: { <profile id>: { <deviceID>: {token, platform, type, name, registeredAt} } }
  const devicesOf = (user) => {
    api.db.pushTokens = api.db.pushTokens || {};
    return (api.db.pushTokens[user.id] = api.db.pushTokens[user.id] || {});
  };

  api.post('push-notifications/token', (req, res) => {
    const { deviceID, token, platform, type, name } = req.body || {};
    if (!deviceID || !token) return api.error(res, 400, 'deviceID and token are required.');
    devicesOf(req.user)[deviceID] = { token, platform, type, name, registeredAt: Date.now() };
    api.ok(res, { deviceID, hasToken: true });
  });

  api.get('push-notifications/token/:deviceId', (req, res) => {
    api.ok(res, { hasToken: !!devicesOf(req.user)[req.params.deviceId] });
  });

  api.delete('push-notifications/token/:deviceId', (req, res) => {
    const devices = devicesOf(req.user);
    const existed = !!devices[req.params.deviceId];
    delete devices[req.params.deviceId];
    api.ok(res, { deviceID: req.params.deviceId, deleted: existed });
  });

  // Any /images/<anything>: a PNG coloured from its name. ?size=N (square), or a WxH in the name
  // ('banner-640x360.png'); ?text=AB draws a short text on it.
  api.get('/images/*', (req, res) => {
    const name = req.params['*'];
    const dims = /(\d{1,4})x(\d{1,4})/.exec(name);
    const size = parseInt(req.query.size, 10) || 256;
    const width = dims ? +dims[1] : size, height = dims ? +dims[2] : size;
    api.sendFile(res, api.png({ width, height, color: api.colorFromName(name), text: req.query.text }), 'image/png');
  }, { auth: false });
};
