// Radios and podcasts (paged lists, data/audio.json) and their audio files (data/audio/*.wav).
//
// The app plays a record's `url` with ExoPlayer, whose HTTP stack does not pass through mockDog, so
// the url points at this server as the app reached it (the request's Host), not at the app's host.
const fs = require('fs');
const path = require('path');

const FILES = path.join(__dirname, '..', 'data', 'audio');

module.exports = (api) => {
  const record = (req, { id, name, description, url, publishedAt }) =>
    ({ id, name, description, url: `http://${req.headers.host}${url}`, publishedAt });
  const newestFirst = (list) => [...(list || [])].sort((a, b) => b.publishedAt - a.publishedAt);

  // GET radios?current=&pageSize=  →  {data: {radios: [{id, name, description, url, publishedAt}]}}
  api.get('radios', (req, res) => {
    api.ok(res, { radios: api.page(newestFirst(api.db.audio.radios), req.query).map((r) => record(req, r)) });
  });

  // GET podcasts?current=&pageSize=  →  {data: {podcasts: [...]}}, the same fields
  api.get('podcasts', (req, res) => {
    api.ok(res, { podcasts: api.page(newestFirst(api.db.audio.podcasts), req.query).map((p) => record(req, p)) });
  });

  // GET /audio/<file> (no auth, as a streaming URL is opened by the player): the file, with
  // `Range: bytes=a-b` answered 206 so that the player can seek. A file that is not there is 404.
  api.get('/audio/*', (req, res) => {
    const name = path.basename(req.params['*']);
    const file = path.join(FILES, name);
    if (!fs.existsSync(file)) return api.error(res, 404, api.msg(req, 'No such audio file.', 'Taký zvukový súbor nie je.'));
    const data = fs.readFileSync(file);
    const range = /^bytes=(\d*)-(\d*)$/.exec(req.headers.range || '');
    const start = range && range[1] ? +range[1] : 0;
    const end = range && range[2] ? Math.min(+range[2], data.length - 1) : data.length - 1;
    if (!range) return api.sendFile(res, data, 'audio/wav');
    if (start > end) {
      res.writeHead(416, { 'Content-Range': `bytes */${data.length}` });
      return res.end();
    }
    res.writeHead(206, {
      'Content-Type': 'audio/wav', 'Accept-Ranges': 'bytes',
      'Content-Range': `bytes ${start}-${end}/${data.length}`, 'Content-Length': end - start + 1,
    });
    res.end(data.subarray(start, end + 1));
  }, { auth: false });
};
