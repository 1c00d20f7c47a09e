// News (categories, pages, detail, favourites), the work calendar (shifts, holidays, events,
// special rotations) and the canteen page, from data/news-calendar.json.
//
// Calendar days are calendar dates of the plant's time zone: a day's `date` is its midnight there,
// and times are epoch milliseconds. Shifts follow each user's plan (a cycle of day types from an
// anchor date, or week days), holidays and events repeat every year and every month, so any range
// has data.

const ZONE = 'Europe/Bratislava';
const DAY = 86400000;
const MAX_DAYS = 1000;

// Offset of ZONE from UTC at the instant t, in ms.
const zoneOffset = (t) => {
  const parts = {};
  for (const { type, value } of new Intl.DateTimeFormat('en-GB', {
    timeZone: ZONE, hourCycle: 'h23', year: 'numeric', month: '2-digit', day: '2-digit',
    hour: '2-digit', minute: '2-digit', second: '2-digit',
  }).formatToParts(new Date(t))) parts[type] = value;
  return Date.UTC(+parts.year, parts.month - 1, +parts.day, +parts.hour, +parts.minute, +parts.second) - t;
};

// `date` is a UTC-midnight Date standing for a calendar date; `hm` is 'HH:MM' ('24:00' = next midnight).
const zoned = (date, hm = '00:00') => {
  const [h, m] = hm.split(':').map(Number);
  const wall = date.getTime() + (h * 60 + m) * 60000;
  const first = wall - zoneOffset(wall);
  return wall - zoneOffset(first);
};

const ymd = (date) => date.toISOString().slice(0, 10);
const dayOf = (y, m, d) => new Date(Date.UTC(y, m, d));
const daysBetween = (a, b) => Math.round((b.getTime() - a.getTime()) / DAY);
// 1 = Monday … 7 = Sunday
const weekday = (date) => date.getUTCDay() || 7;

module.exports = (api) => {
  const data = () => api.db['news-calendar'];

  // Favourites per user, kept apart from the data file so a reset restores them.
  let favorites;
  const loadFavorites = (db) => {
    favorites = new Map(Object.entries(db['news-calendar'].favorites || {}).map(([id, list]) => [id, new Set(list)]));
  };
  loadFavorites(api.db);
  api.onReset(loadFavorites);
  const favoritesOf = (user) => {
    if (!favorites.has(user.id)) favorites.set(user.id, new Set());
    return favorites.get(user.id);
  };

  // ---- news -------------------------------------------------------------------------------------

  api.get('news-categories', (req, res) => {
    api.ok(res, { articleCategories: data().categories.map(({ id, name }) => ({ id, name })) });
  });

  const articles = () => [...data().articles].sort((a, b) => b.publishedAt - a.publishedAt);
  const eventOf = (a) => (a.event ? { name: a.event.name, start: a.event.start, end: a.event.end } : undefined);

  api.get('news', (req, res) => {
    const { categoryID, favoritesOnly } = req.query;
    if (categoryID !== undefined && !/^\d+$/.test(categoryID)) return api.error(res, 400, 'categoryID must be a number.');
    if (favoritesOnly !== undefined && !['true', 'false'].includes(favoritesOnly)) {
      return api.error(res, 400, 'favoritesOnly must be true or false.');
    }
    const mine = favoritesOf(req.user);
    const list = articles()
      .filter((a) => categoryID === undefined || a.categoryIDs.includes(Number(categoryID)))
      .filter((a) => favoritesOnly !== 'true' || mine.has(a.id));
    api.ok(res, {
      articles: api.page(list, req.query).map((a) => ({
        id: a.id,
        title: a.title,
        thumbnail: api.url(req, a.thumbnail),
        description: a.description,
        isFavorite: mine.has(a.id),
        event: eventOf(a),
      })),
    });
  });

  const article = (req, res) => {
    const a = data().articles.find((x) => x.id === req.params.id);
    if (!a) api.error(res, 404, api.msg(req, 'This news item does not exist.', 'Táto novinka neexistuje.'));
    return a;
  };

  // Picture paths of the components become absolute URLs of this server.
  const component = (req, c) => {
    if (c.type !== 'IMAGE' && c.type !== 'GALLERY') return c;
    return { ...c, content: c.content.map((p) => ({ urlPath: api.url(req, p.urlPath) })) };
  };

  api.get('news/:id', (req, res) => {
    const a = article(req, res);
    if (!a) return;
    const content = a.content || [{ type: 'PARAGRAPH', content: { html: `<p>${a.description}</p>` } }];
    api.ok(res, {
      id: a.id,
      title: a.title,
      publishedAt: a.publishedAt,
      event: eventOf(a),
      categories: data().categories.filter((c) => a.categoryIDs.includes(c.id)).map(({ name }) => ({ name })),
      thumbnail: api.url(req, a.thumbnail),
      photoAlbum: a.photoAlbum && { ...a.photoAlbum, cover: api.url(req, a.photoAlbum.cover) },
      isFavorite: favoritesOf(req.user).has(a.id),
      content: { items: content.map((c) => component(req, c)) },
    });
  });

  // Toggles the mark and answers the new value.
  api.post('news/:id/favorite', (req, res) => {
    const a = article(req, res);
    if (!a) return;
    const mine = favoritesOf(req.user);
    if (mine.has(a.id)) mine.delete(a.id); else mine.add(a.id);
    api.ok(res, { isFavorite: mine.has(a.id) });
  });

  // ---- calendar ---------------------------------------------------------------------------------

  const holidayName = (date) => (data().holidays.find((h) => h.date === ymd(date).slice(5)) || {}).name;

  // The day type of the user's plan on that date ('-' for a plan without day types), or null.
  const dayType = (user, date) => {
    const plan = data().shiftPlans[user.id];
    if (!plan) return null;
    if (plan.cycle) {
      const n = plan.cycle.length;
      return plan.cycle[((daysBetween(new Date(plan.anchor + 'T00:00:00Z'), date) % n) + n) % n];
    }
    return plan.weekdays.includes(weekday(date)) ? '-' : null;
  };

  // Shifts are off on holidays.
  const shiftOn = (user, date) => {
    const type = dayType(user, date);
    if (!type || holidayName(date)) return undefined;
    const plan = data().shiftPlans[user.id];
    const [from, to] = data().shiftTimes[plan.type][type];
    const start = zoned(date, from);
    let end = zoned(date, to);
    if (end <= start) end = zoned(new Date(date.getTime() + DAY), to);
    return { type: plan.type, ...(type === '-' ? {} : { dayType: type }), start, end };
  };

  // The monthly events that overlap the day, with their times in the month of that day.
  const eventsOn = (date) => {
    const y = date.getUTCFullYear();
    const m = date.getUTCMonth();
    const last = dayOf(y, m + 1, 0).getUTCDate();
    const dayStart = zoned(date);
    const dayEnd = zoned(new Date(date.getTime() + DAY));
    return data().monthlyEvents
      .filter((e) => e.endDay <= last)
      .map((e) => ({ e, start: zoned(dayOf(y, m, e.startDay), e.start), end: zoned(dayOf(y, m, e.endDay), e.end) }))
      .filter(({ start, end }) => start < dayEnd && end > dayStart)
      .map(({ e, start, end }) => ({ name: e.name, start, end, ...(e.newsID ? { newsID: e.newsID } : {}) }));
  };

  // since and until are instants; the days are the UTC dates from since's to until's.
  const range = (req, res) => {
    const { since, until } = req.query;
    if (!/^-?\d+$/.test(since || '') || !/^-?\d+$/.test(until || '')) {
      api.error(res, 400, 'since and until must be epoch milliseconds.');
      return null;
    }
    const first = new Date(Math.floor(Number(since) / DAY) * DAY);
    const last = new Date(Math.floor(Number(until) / DAY) * DAY);
    const days = daysBetween(first, last) + 1;
    if (days < 1 || days > MAX_DAYS) {
      api.error(res, 400, `The range must hold 1 to ${MAX_DAYS} days.`);
      return null;
    }
    return Array.from({ length: days }, (_, i) => new Date(first.getTime() + i * DAY));
  };

  api.get('calendar', (req, res) => {
    const dates = range(req, res);
    if (!dates) return;
    const calendar = [];
    const holidays = [];
    for (const date of dates) {
      const name = holidayName(date);
      if (name) holidays.push({ date: zoned(date), name });
      const shift = shiftOn(req.user, date);
      const events = eventsOn(date);
      if (shift || events.length) calendar.push({ date: zoned(date), ...(shift ? { shift } : {}), events });
    }
    api.ok(res, { holidays, calendar });
  });

  // Special rotations: the nth given week day of each month, from a year back to a year ahead.
  api.get('rotation', (req, res) => {
    const today = new Date(Math.floor(Date.now() / DAY) * DAY);
    const hqs = [];
    for (let k = -12; k <= 12; k++) {
      const y = today.getUTCFullYear();
      const m = today.getUTCMonth() + k;
      for (const r of data().rotations) {
        const first = dayOf(y, m, 1);
        const date = dayOf(y, m, 1 + ((r.weekday - weekday(first) + 7) % 7) + 7 * (r.nth - 1));
        hqs.push({ date: zoned(date), rotations: r.rotations });
      }
    }
    api.ok(res, { hqs });
  });

  // ---- canteen ----------------------------------------------------------------------------------

  // The app's web view loads the url without mockDog, so it points at this server as the app
  // reached it (the request's Host), as routes/audio.js does.
  api.get('canteen', (req, res) => api.ok(res, { url: `http://${req.headers.host}/canteen/menu.html` }));

  // This week's menu, Monday to Friday.
  api.get('/canteen/menu.html', (req, res) => {
    const { title, menu } = data().canteen;
    const today = new Date(Math.floor(Date.now() / DAY) * DAY);
    const monday = new Date(today.getTime() - (weekday(today) - 1) * DAY);
    const esc = (s) => String(s).replace(/[&<>"]/g, (c) => ({ '&': '&amp;', '<': '&lt;', '>': '&gt;', '"': '&quot;' }[c]));
    const days = menu.map(({ weekday: wd, meals }) => {
      const date = new Date(monday.getTime() + (wd - 1) * DAY);
      const label = date.toLocaleDateString('en-GB', { weekday: 'long', day: 'numeric', month: 'long', timeZone: 'UTC' });
      return `<h2>${esc(label)}</h2><ul>${meals.map((m) => `<li>${esc(m)}</li>`).join('')}</ul>`;
    });
    const html = `<!doctype html><html><head><meta charset="utf-8"><title>${esc(title)}</title></head>`
      + `<body><h1>${esc(title)}</h1>${days.join('')}</body></html>`;
    api.sendFile(res, Buffer.from(html), 'text/html; charset=utf-8');
  }, { auth: false });
};
