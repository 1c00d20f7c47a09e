// The router and the helpers that route modules get as `api`.
const fs = require('fs');
const path = require('path');
const crypto = require('crypto');
const Busboy = require('busboy');
const { png, colorFromName } = require('./png');
const { pdf } = require('./pdf');

const API_PREFIX = '/api/v1/';
const MAX_BODY = 50 * 1024 * 1024;
const METHODS = ['get', 'post', 'patch', 'put', 'delete'];

const split = (p) => p.split('/').filter(Boolean);

function createApi({ dataDir, tokenTtl = 900, baseUrl = 'https://mobileapp.example', quiet = false }) {
  const routes = [];
  const resetHooks = [];
  // accessToken → {userId, refreshToken, expiresAt}; refreshToken → {userId, accessToken}
  const access = new Map();
  const refresh = new Map();

  const api = { db: {}, io: null, dataDir, tokenTtl };

  // ---- data ---------------------------------------------------------------------------------

  api.load = () => {
    const db = {};
    for (const file of fs.readdirSync(dataDir).filter((f) => f.endsWith('.json')).sort()) {
      db[path.basename(file, '.json')] = JSON.parse(fs.readFileSync(path.join(dataDir, file), 'utf8'));
    }
    api.db = db;
    for (const hook of resetHooks) hook(api.db);
    return Object.keys(db);
  };
  api.onReset = (fn) => resetHooks.push(fn);

  // A user record by profile id (or, failing that, by login name).
  api.user = (id) => {
    const users = api.db.users || [];
    return users.find((u) => u.id === String(id)) || users.find((u) => u.userId === String(id)) || null;
  };

  // ---- tokens -------------------------------------------------------------------------------

  const newToken = () => crypto.randomBytes(24).toString('base64url');
  const newAccess = (userId, refreshToken) => {
    const token = newToken();
    access.set(token, { userId, refreshToken, expiresAt: Date.now() + api.tokenTtl * 1000 });
    return token;
  };
  api.tokens = {
    issue(user) {
      const refreshToken = newToken();
      const accessToken = newAccess(user.id, refreshToken);
      refresh.set(refreshToken, { userId: user.id, accessToken });
      return { accessToken, refreshToken };
    },
    // The new access token, or null when the pair is unknown or does not match (or, with
    // adminOnly, when its user is not an administrator).
    refresh(accessToken, refreshToken, adminOnly = false) {
      const pair = refresh.get(refreshToken);
      const user = pair && api.user(pair.userId);
      if (!user || pair.accessToken !== accessToken || (adminOnly && !user.isAdministrator)) return null;
      access.delete(accessToken);
      pair.accessToken = newAccess(pair.userId, refreshToken);
      return pair.accessToken;
    },
    // {user} for a live token, or {error: 'missing'|'unknown'|'expired'}
    check(token) {
      if (!token) return { error: 'missing' };
      const rec = access.get(token);
      if (!rec || !api.user(rec.userId)) return { error: 'unknown' };
      if (rec.expiresAt <= Date.now()) return { error: 'expired' };
      return { user: api.user(rec.userId) };
    },
    expireAll() {
      for (const rec of access.values()) rec.expiresAt = 0;
      return access.size;
    },
    // Every session ends: access tokens expire and no refresh token is accepted any more.
    revokeAll() {
      refresh.clear();
      return api.tokens.expireAll();
    },
  };
  const bearer = (value) => (/^Bearer\s+(\S+)$/i.exec(value || '') || [])[1];
  api.bearer = bearer;

  // ---- helpers ------------------------------------------------------------------------------

  api.json = (res, status, body) => {
    const text = JSON.stringify(body);
    res.writeHead(status, { 'Content-Type': 'application/json; charset=utf-8', 'Content-Length': Buffer.byteLength(text) });
    res.end(text);
  };
  api.ok = (res, data) => api.json(res, 200, { data });
  api.error = (res, status, message) => api.json(res, status, { message });
  api.sendFile = (res, buffer, contentType) => {
    res.writeHead(200, { 'Content-Type': contentType, 'Content-Length': buffer.length });
    res.end(buffer);
  };
  // 'sk' or 'en' from the Language header (en when absent).
  api.lang = (req) => (String(req.headers.language || '').toLowerCase() === 'sk' ? 'sk' : 'en');
  api.msg = (req, en, sk) => (api.lang(req) === 'sk' && sk ? sk : en);
  api.page = (list, query = {}) => {
    const current = Math.max(1, parseInt(query.current, 10) || 1);
    const size = Math.max(1, parseInt(query.pageSize, 10) || 20);
    return list.slice((current - 1) * size, current * size);
  };
  api.png = png;
  api.colorFromName = colorFromName;
  api.pdf = pdf;
  api.hashPin = (pin) => crypto.createHash('sha256').update(String(pin)).digest('hex');
  // True when the `pin` header matches the user's PIN; otherwise answers 403 and gives false.
  api.checkPin = (req, res) => {
    const pin = req.headers.pin;
    if (req.user && req.user.pinHash && pin && api.hashPin(pin) === req.user.pinHash) return true;
    api.error(res, 403, req.user && !req.user.pinHash
      ? api.msg(req, 'No PIN has been set yet.', 'PIN ešte nebol nastavený.')
      : api.msg(req, 'Wrong PIN.', 'Nesprávny PIN.'));
    return false;
  };
  api.baseUrl = () => baseUrl;
  // An absolute URL for a path of this server ('/images/a.png' → 'https://mobileapp.example/images/a.png').
  api.url = (req, p) => (p == null || /^[a-z]+:\/\//i.test(p) ? p : api.baseUrl(req) + (p.startsWith('/') ? p : '/' + p));
  api.emit = (room, event, payload) => api.io && api.io.to(String(room)).emit(event, payload);
  api.emitAll = (event, payload) => api.io && api.io.emit(event, payload);

  // ---- routing ------------------------------------------------------------------------------

  // pattern: relative to /api/v1/ ('chats/:id'), or absolute when it starts with '/' ('/images/*').
  // A last segment '*' takes the rest of the path into req.params['*'].
  function add(method, pattern, handler, opts = {}) {
    const admin = opts.admin || 'never';
    if (!['both', 'only', 'never'].includes(admin)) throw new Error(`admin must be both|only|never: ${pattern}`);
    if (typeof handler !== 'function') throw new Error(`no handler for ${method} ${pattern}`);
    const auth = opts.auth !== false;
    const route = (segs, isAdminPath) => routes.push({ method, segs, handler, auth, isAdminPath, pattern });
    if (pattern.startsWith('/')) return route(split(pattern), false);
    const rel = split(API_PREFIX + pattern);
    if (admin !== 'only') route(rel, false);
    if (admin !== 'never') route(split(API_PREFIX + 'admin/' + pattern), true);
  }
  for (const m of METHODS) api[m] = (pattern, handler, opts) => add(m.toUpperCase(), pattern, handler, opts);

  function match(segs, pathSegs) {
    const params = {};
    for (let i = 0; i < segs.length; i++) {
      if (segs[i] === '*' && i === segs.length - 1) {
        if (i >= pathSegs.length) return null;
        params['*'] = pathSegs.slice(i).join('/');
        return params;
      }
      if (i >= pathSegs.length) return null;
      if (segs[i].startsWith(':')) params[segs[i].slice(1)] = pathSegs[i];
      else if (segs[i] !== pathSegs[i]) return null;
    }
    return segs.length === pathSegs.length ? params : null;
  }
  // Literal segments win over ':param', which wins over '*', left to right.
  const rank = (s) => (s === '*' ? 2 : s.startsWith(':') ? 1 : 0);
  const moreSpecific = (a, b) => {
    for (let i = 0; i < Math.max(a.segs.length, b.segs.length); i++) {
      const d = rank(a.segs[i] || '*') - rank(b.segs[i] || '*');
      if (d) return d;
    }
    return 0;
  };

  function readBody(req) {
    return new Promise((resolve, reject) => {
      const type = String(req.headers['content-type'] || '');
      if (/^multipart\/form-data/i.test(type)) {
        req.files = {};
        req.fields = {};
        let bb;
        try { bb = Busboy({ headers: req.headers, limits: { fileSize: MAX_BODY } }); } catch (e) { return reject(e); }
        bb.on('field', (name, value) => { req.fields[name] = value; });
        bb.on('file', (name, stream, info) => {
          const chunks = [];
          stream.on('data', (c) => chunks.push(c));
          stream.on('end', () => {
            const data = Buffer.concat(chunks);
            req.files[name] = { filename: info.filename, mimeType: info.mimeType, data, size: data.length };
          });
        });
        bb.on('close', () => resolve());
        bb.on('error', reject);
        return req.pipe(bb);
      }
      const chunks = [];
      let size = 0;
      req.on('data', (c) => {
        size += c.length;
        if (size > MAX_BODY) { reject(new Error('body too large')); req.destroy(); } else chunks.push(c);
      });
      req.on('error', reject);
      req.on('end', () => {
        req.rawBody = Buffer.concat(chunks);
        req.body = {};
        const text = req.rawBody.toString('utf8').trim();
        if (text && /json/i.test(type)) {
          try { req.body = JSON.parse(text); } catch (e) { return reject(Object.assign(new Error('The request body is not valid JSON.'), { status: 400 })); }
        }
        resolve();
      });
    });
  }

  api.handle = async (req, res) => {
    const started = Date.now();
    const url = new URL(req.url, 'http://stub');
    if (!quiet) res.on('finish', () => console.log(`${req.method} ${url.pathname}${url.search} -> ${res.statusCode} (${Date.now() - started} ms)`));
    try {
      let pathSegs;
      try { pathSegs = split(url.pathname).map(decodeURIComponent); } catch (e) { return api.error(res, 400, 'Bad URL encoding.'); }
      const found = routes
        .map((r) => ({ r, params: match(r.segs, pathSegs) }))
        .filter((x) => x.params)
        .sort((a, b) => moreSpecific(a.r, b.r));
      if (!found.length) return api.error(res, 404, `No such endpoint: ${req.method} ${url.pathname}`);
      const hit = found.find((x) => x.r.method === req.method);
      if (!hit) return api.error(res, 405, `${req.method} is not served on ${url.pathname}`);
      const route = hit.r;
      req.params = hit.params;
      req.query = Object.fromEntries(url.searchParams);
      req.path = url.pathname;
      req.isAdminPath = route.isAdminPath;
      req.user = null;
      if (route.auth) {
        const token = bearer(req.headers.authorization);
        const { user, error } = api.tokens.check(token);
        if (!user) {
          return api.error(res, 401, {
            missing: api.msg(req, 'You are not signed in.', 'Nie ste prihlásený.'),
            unknown: api.msg(req, 'Your sign-in is not valid. Please sign in again.', 'Vaše prihlásenie nie je platné. Prihláste sa znova.'),
            expired: api.msg(req, 'Your session has expired.', 'Vaše prihlásenie vypršalo.'),
          }[error]);
        }
        req.user = user;
        req.token = token;
        if (route.isAdminPath && !user.isAdministrator) {
          return api.error(res, 403, api.msg(req, 'This needs an administrator account.', 'Na toto je potrebný účet administrátora.'));
        }
      }
      await readBody(req);
      await route.handler(req, res);
      if (!res.headersSent) api.error(res, 500, `The stand-in route ${route.method} ${route.pattern} sent no answer.`);
    } catch (e) {
      if (!e.status) console.error(e);
      if (!res.headersSent) api.error(res, e.status || 500, e.status ? e.message : `Stand-in server error: ${e.message}`);
    }
  };

  api.routes = () => routes.map((r) => `${r.method} /${r.segs.join('/')}${r.auth ? '' : ' (no auth)'}`);
  return api;
}

module.exports = { createApi };
