/*
 * Stand-in for the employee app's backend, for local runs and tests. It is NOT the real service:
 * every answer comes from the JSON files in the data folder and from what earlier calls changed
 * in memory (nothing is written back to disk).
 *
 * The app calls https://mobileapp.example/api/v1/<path>; its debug interceptor (mockDog) sends the
 * same path and query to http://<ip>:52242. This server answers those calls, plus a socket.io
 * endpoint at /api/socket and generated pictures under /images/.
 *
 *   node index.js [--port 52242] [--host 127.0.0.1] [--data ./data] [--token-ttl 900]
 *                 [--base-url https://mobileapp.example] [--quiet]
 *
 * Feature routes live in routes/*.js (each is `module.exports = (api) => { ... }`); see README.md.
 */
const fs = require('fs');
const path = require('path');
const http = require('http');
const { Server } = require('socket.io');
const { createApi } = require('./lib/api');

function parseArgs(argv) {
  const opts = {};
  for (let i = 0; i < argv.length; i++) {
    const m = /^--([^=]+)(?:=(.*))?$/.exec(argv[i]);
    if (!m) throw new Error(`unexpected argument: ${argv[i]}`);
    if (m[2] !== undefined) opts[m[1]] = m[2];
    else if (argv[i + 1] !== undefined && !argv[i + 1].startsWith('--')) opts[m[1]] = argv[++i];
    else opts[m[1]] = true;
  }
  return opts;
}

function start(options = {}) {
  const port = Number(options.port ?? 52242);
  const host = options.host || '127.0.0.1';
  const dataDir = path.resolve(options.data || path.join(__dirname, 'data'));
  const tokenTtl = Number(options['token-ttl'] ?? 900);
  const api = createApi({ dataDir, tokenTtl, baseUrl: options['base-url'] || 'https://mobileapp.example', quiet: !!options.quiet });
  api.load();

  // Test endpoints (no auth).
  api.post('/__reset', (req, res) => api.ok(res, { files: api.load() }), { auth: false });
  api.post('/__expire-tokens', (req, res) => api.ok(res, { expired: api.tokens.expireAll() }), { auth: false });
  api.post('/__revoke-tokens', (req, res) => api.ok(res, { revoked: api.tokens.revokeAll() }), { auth: false });
  api.get('/__health', (req, res) => api.ok(res, { users: (api.db.users || []).length, routes: api.routes().length }), { auth: false });

  const routesDir = path.join(__dirname, 'routes');
  for (const file of fs.readdirSync(routesDir).filter((f) => f.endsWith('.js')).sort()) {
    require(path.join(routesDir, file))(api);
  }

  const server = http.createServer((req, res) => api.handle(req, res));

  // socket.io v4 (the app's io.socket client 2.x speaks Engine.IO v4), websocket or polling.
  const io = new Server(server, { path: '/api/socket', serveClient: false, cors: { origin: true } });
  io.use((socket, next) => {
    const { user } = api.tokens.check(api.bearer(socket.handshake.auth && socket.handshake.auth.token));
    if (!user) return next(new Error('unauthorized'));
    socket.data.userId = user.id;
    next();
  });
  io.on('connection', (socket) => {
    const log = (what) => !options.quiet && console.log(`socket ${socket.id} (user ${socket.data.userId}) ${what}`);
    log('connected');
    socket.on('join', (room) => { socket.join(String(room)); log(`joined ${room}`); });
    socket.on('leave', (room) => { socket.leave(String(room)); log(`left ${room}`); });
    socket.on('disconnect', (reason) => log(`disconnected (${reason})`));
  });
  api.io = io;

  return new Promise((resolve, reject) => {
    server.once('error', reject);
    server.listen(port, host, () => {
      const { port: actual } = server.address();
      console.log(`backend stand-in listening on http://${host}:${actual} (data: ${dataDir}, token ttl: ${tokenTtl}s)`);
      resolve({ server, io, api, port: actual });
    });
  });
}

if (require.main === module) {
  start(parseArgs(process.argv.slice(2))).catch((e) => {
    console.error(e.message);
    process.exit(1);
  });
  const stop = () => process.exit(0);
  process.on('SIGINT', stop);
  process.on('SIGTERM', stop);
}

module.exports = { start };
