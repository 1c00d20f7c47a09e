// The HR (harmony) chat, suggestion chats, files, suggestions and their categories.
//
// data/chat-suggestions.json holds chats {id, type HARMONY|SUGGESTION_CATEGORY, userID, title,
// suggestionCategoryID?, status OPEN|IN_PROGRESS|RESOLVED}, messages {id, chatID, creatorID,
// message, fileID?, createdAt, readAt}, files {id, name, type, generate png|pdf} (uploads add
// {id, name, type, ownerID, data}), suggestionCategories {id, name} and suggestions {id, chatID,
// userID, suggestionCategoryID, title, message, fileID, type CHAT|SUGGESTION, status, visibility
// PUBLIC|PRIVATE (once published), createdAt, resolvedAt, likes: [user ids]}. A new suggestion is
// a CHAT with its chat; an administrator's close publishes it as a SUGGESTION.
//
// [admin/] = also served under admin/ (any chat there; without it, only the caller's own):
//   GET  [admin/]chats?type=&status=ONLY_OPEN&suggestionCategoryID=&current=&pageSize=
//   GET  [admin/]chats/search?search=&type=HARMONY   {users, chats (message hits)}
//   GET  [admin/]chats/:id/messages?current=&pageSize=   newest first
//   POST [admin/]chats/:id/messages {message, fileID?}   409 once the chat is resolved
//   POST [admin/]chats/harmony {message, fileID?, userID (admin)}   {id}; creates the chat
//   PATCH [admin/]chats/:id/read {}   the other side's messages get readAt
//   POST chats {title, message, fileID?, suggestionCategoryID}   a new suggestion; {id} of its chat
//   POST files (multipart: name, file) {fileID};  GET files/:id (the bytes, with the token)
//   GET  [admin/]suggestion-categories;  GET suggestions?filter=ALL|ONLY_OWNED&suggestionCategoryID=
//   GET  [admin/]suggestions/:id;  POST suggestions/:id/like (toggle; public ones only)
//   POST admin/suggestions {title, message, chatID, suggestionCategoryID}   close and publish
// Every stored message is emitted as 'new-message' {payload: message} to its chat's room and as
// 'chat-refresh' {payload: {chatID}} to 'NEW_DATA'.

const MAX_MESSAGE = 1000;

module.exports = (api) => {
  const db = () => api.db['chat-suggestions'];
  const fail = (status, message) => Object.assign(new Error(message), { status });
  const fold = (s) => String(s || '').normalize('NFD').replace(/[\u0300-\u036f]/g, '').toLowerCase();
  const fullName = (u) => (u ? `${u.firstName} ${u.lastName}` : null);
  let seq = 0;
  const newId = (prefix) => `${prefix}-${Date.now().toString(36)}-${++seq}`;

  // ---- shapes the app parses ----------------------------------------------------------------

  const userJson = (u, chatID) => u && {
    id: u.id, name: u.firstName, surname: u.lastName, chatID: chatID || null, remoteID: u.uid,
    position: { translations: ['sk', 'en'].map((language) => ({ language, name: u.department })) },
  };
  const fileJson = (req, id) => {
    const f = id && db().files.find((x) => x.id === id);
    return f ? { path: api.url(req, `/api/v1/files/${f.id}`), name: f.name, type: f.type } : null;
  };
  const messageJson = (req, m) => {
    const creator = api.user(m.creatorID);
    return {
      id: m.id, message: m.message, file: fileJson(req, m.fileID), createdAt: m.createdAt, readAt: m.readAt,
      creator: { id: m.creatorID, name: fullName(creator), isModerator: !!(creator && creator.isAdministrator) },
    };
  };
  const newestFirst = (list) => list.slice().sort((a, b) => b.createdAt - a.createdAt || (a.id < b.id ? 1 : -1));
  const messagesOf = (chatID) => newestFirst(db().messages.filter((m) => m.chatID === chatID));
  const harmonyOf = (userID) => db().chats.find((c) => c.type === 'HARMONY' && c.userID === userID);
  const categoryName = (id) => (db().suggestionCategories.find((c) => c.id === id) || {}).name || '';

  // The chat the caller may use: its own, or any on an administrator's path.
  const chatFor = (req) => {
    const chat = db().chats.find((c) => c.id === req.params.id);
    if (!chat || (!req.isAdminPath && chat.userID !== req.user.id)) throw fail(404, api.msg(req, 'No such chat.', 'Taký chat neexistuje.'));
    return chat;
  };

  // Stores a message and tells the chat's room and the administrators' list about it.
  const store = (req, chat, text, fileID) => {
    const message = typeof text === 'string' ? text.trim() : '';
    if (!message && !fileID) throw fail(400, api.msg(req, 'The message is empty.', 'Správa je prázdna.'));
    if (message.length > MAX_MESSAGE) throw fail(400, api.msg(req, `A message can have at most ${MAX_MESSAGE} characters.`, `Správa môže mať najviac ${MAX_MESSAGE} znakov.`));
    if (fileID && !db().files.some((f) => f.id === fileID)) throw fail(400, api.msg(req, 'The attached file is unknown.', 'Priložený súbor neexistuje.'));
    const m = { id: newId('m'), chatID: chat.id, creatorID: req.user.id, message, fileID: fileID || null, createdAt: Date.now(), readAt: null };
    db().messages.push(m);
    const payload = messageJson(req, m);
    api.emit(chat.id, 'new-message', { payload });
    api.emit('NEW_DATA', 'chat-refresh', { payload: { chatID: chat.id } });
    return payload;
  };

  // ---- chats --------------------------------------------------------------------------------

  // GET [admin/]chats?type=HARMONY|SUGGESTION_CATEGORY[&status=ONLY_OPEN][&suggestionCategoryID=]
  api.get('chats', (req, res) => {
    const q = req.query;
    let chats = db().chats.filter((c) => (!q.type || c.type === q.type) && (req.isAdminPath || c.userID === req.user.id));
    if (q.status === 'ONLY_OPEN') chats = chats.filter((c) => c.status !== 'RESOLVED');
    if (q.suggestionCategoryID) chats = chats.filter((c) => c.suggestionCategoryID === q.suggestionCategoryID);
    const rows = chats
      .map((c) => ({ c, last: messagesOf(c.id)[0] }))
      .filter((x) => x.last)
      .sort((a, b) => b.last.createdAt - a.last.createdAt)
      .map(({ c, last }) => ({
        id: c.id, title: c.title, suggestionCategoryID: c.suggestionCategoryID || null,
        lastMessage: messageJson(req, last), user: userJson(api.user(c.userID), c.type === 'HARMONY' ? c.id : null),
      }));
    api.ok(res, { chats: api.page(rows, q) });
  }, { admin: 'both' });

  // GET [admin/]chats/search?search=: users by name, then harmony messages by text (accents and
  // case ignored); a message's pagination.current is its page in the chat (newest first).
  api.get('chats/search', (req, res) => {
    const q = fold(req.query.search);
    if (!q) return api.error(res, 400, api.msg(req, 'Enter something to search for.', 'Zadajte, čo hľadáte.'));
    const size = Math.max(1, parseInt(req.query.pageSize, 10) || 20);
    const users = (api.db.users || [])
      .filter((u) => !u.isAdministrator && (req.isAdminPath || u.id === req.user.id) && fold(fullName(u)).includes(q))
      .map((u) => userJson(u, (harmonyOf(u.id) || {}).id));
    const chats = [];
    for (const c of db().chats.filter((x) => x.type === 'HARMONY' && (req.isAdminPath || x.userID === req.user.id))) {
      messagesOf(c.id).forEach((m, i) => {
        if (m.message && fold(m.message).includes(q)) {
          chats.push({
            chatID: c.id, id: m.id, creator: { id: m.creatorID }, snippet: m.message, createdAt: m.createdAt,
            pagination: { current: Math.floor(i / size) + 1 }, user: userJson(api.user(c.userID), c.id),
          });
        }
      });
    }
    api.ok(res, { users: api.page(users, req.query), chats: api.page(newestFirst(chats), req.query) });
  }, { admin: 'both' });

  api.get('chats/:id/messages', (req, res) => {
    const chat = chatFor(req);
    api.ok(res, { messages: api.page(messagesOf(chat.id), req.query).map((m) => messageJson(req, m)) });
  }, { admin: 'both' });

  api.post('chats/:id/messages', (req, res) => {
    const chat = chatFor(req);
    if (chat.status === 'RESOLVED') return api.error(res, 409, api.msg(req, 'This conversation is closed.', 'Táto konverzácia je uzavretá.'));
    api.ok(res, store(req, chat, req.body.message, req.body.fileID));
  }, { admin: 'both' });

  // The first message of a harmony chat creates it: the caller's own, or, for an administrator,
  // the one of userID. An existing chat is reused.
  api.post('chats/harmony', (req, res) => {
    const userID = req.isAdminPath ? String(req.body.userID || '') : req.user.id;
    const owner = api.user(userID);
    if (!owner || owner.isAdministrator) return api.error(res, 404, api.msg(req, 'No such employee.', 'Taký zamestnanec neexistuje.'));
    let chat = harmonyOf(owner.id);
    const created = !chat;
    if (created) chat = { id: newId('h'), type: 'HARMONY', userID: owner.id, title: null, status: 'OPEN' };
    if (created) db().chats.push(chat);
    try {
      store(req, chat, req.body.message, req.body.fileID);
    } catch (e) {
      if (created) db().chats.splice(db().chats.indexOf(chat), 1);
      throw e;
    }
    api.ok(res, { id: chat.id });
  }, { admin: 'both' });

  // Marks the other side's messages as read.
  api.patch('chats/:id/read', (req, res) => {
    const chat = chatFor(req);
    let read = 0;
    for (const m of db().messages) {
      const byModerator = !!(api.user(m.creatorID) || {}).isAdministrator;
      if (m.chatID === chat.id && !m.readAt && byModerator !== req.isAdminPath) {
        m.readAt = Date.now();
        read++;
      }
    }
    api.ok(res, { read });
  }, { admin: 'both' });

  // A new suggestion: its chat (with the description as the first message) and the suggestion.
  api.post('chats', (req, res) => {
    const { title, message, fileID, suggestionCategoryID } = req.body;
    const missing = [['title', title], ['message', message], ['suggestionCategoryID', suggestionCategoryID]]
      .filter(([, v]) => typeof v !== 'string' || !v.trim()).map(([k]) => k);
    if (missing.length) return api.error(res, 400, `Required: ${missing.join(', ')}`);
    if (!db().suggestionCategories.some((c) => c.id === suggestionCategoryID)) return api.error(res, 400, api.msg(req, 'Unknown category.', 'Neznáma kategória.'));
    const chat = { id: newId('s-chat'), type: 'SUGGESTION_CATEGORY', userID: req.user.id, title: title.trim(), suggestionCategoryID, status: 'OPEN' };
    db().chats.push(chat);
    store(req, chat, message, fileID);
    db().suggestions.push({
      id: newId('s'), chatID: chat.id, userID: req.user.id, suggestionCategoryID, title: chat.title, message: message.trim(),
      fileID: fileID || null, type: 'CHAT', status: 'OPEN', visibility: null, createdAt: Date.now(), resolvedAt: null, likes: [],
    });
    api.ok(res, { id: chat.id });
  });

  // ---- files --------------------------------------------------------------------------------

  api.post('files', (req, res) => {
    const file = (req.files || {}).file;
    if (!file || !file.size) return api.error(res, 400, api.msg(req, 'No file was sent.', 'Nebol poslaný žiadny súbor.'));
    const f = { id: newId('f'), name: (req.fields || {}).name || file.filename, type: file.mimeType, ownerID: req.user.id, data: file.data };
    db().files.push(f);
    api.ok(res, { fileID: f.id });
  });

  api.get('files/:id', (req, res) => {
    const f = db().files.find((x) => x.id === req.params.id);
    if (!f) return api.error(res, 404, api.msg(req, 'No such file.', 'Taký súbor neexistuje.'));
    const data = f.data || (f.generate === 'pdf' ? api.pdf([f.name]) : api.png({ width: 320, height: 240, color: api.colorFromName(f.name), text: 'F' }));
    api.sendFile(res, data, f.type);
  });

  // ---- suggestions --------------------------------------------------------------------------

  api.get('suggestion-categories', (req, res) => api.ok(res, { suggestionCategories: api.page(db().suggestionCategories, req.query) }), { admin: 'both' });

  const suggestionJson = (req, s) => ({
    id: s.id, chatID: s.chatID, suggestionCategoryName: categoryName(s.suggestionCategoryID), createdAt: s.createdAt,
    title: s.title, message: s.message, type: s.type === 'CHAT' ? 'CHAT' : 'SUGGESTION',
    status: s.type === 'CHAT' ? s.status : s.visibility, likes: s.likes.length, isLikedByCurrentUser: s.likes.includes(req.user.id),
  });
  const visible = (req, s) => req.isAdminPath || s.userID === req.user.id || s.type === 'SUGGESTION';
  const suggestionFor = (req) => {
    const s = db().suggestions.find((x) => x.id === req.params.id);
    if (!s || !visible(req, s)) throw fail(404, api.msg(req, 'No such suggestion.', 'Taký návrh neexistuje.'));
    return s;
  };

  // ALL: the published suggestions; ONLY_OWNED: the caller's own, published or still a chat.
  api.get('suggestions', (req, res) => {
    const q = req.query;
    if (!['ALL', 'ONLY_OWNED'].includes(q.filter)) return api.error(res, 400, 'filter must be ALL or ONLY_OWNED.');
    const list = newestFirst(db().suggestions.filter((s) => (q.filter === 'ALL' ? s.type === 'SUGGESTION' : s.userID === req.user.id)
      && (!q.suggestionCategoryID || s.suggestionCategoryID === q.suggestionCategoryID)));
    api.ok(res, { suggestions: api.page(list, q).map((s) => suggestionJson(req, s)) });
  });

  api.get('suggestions/:id', (req, res) => {
    const s = suggestionFor(req);
    api.ok(res, {
      ...suggestionJson(req, s), resolvedAt: s.resolvedAt,
      file: s.fileID ? api.url(req, `/api/v1/files/${s.fileID}`) : null,
    });
  }, { admin: 'both' });

  // Toggles the caller's like; only public suggestions take likes.
  api.post('suggestions/:id/like', (req, res) => {
    const s = suggestionFor(req);
    if (s.visibility !== 'PUBLIC') return api.error(res, 403, api.msg(req, 'Only public suggestions can be liked.', 'Páčiť sa môžu iba verejné návrhy.'));
    const i = s.likes.indexOf(req.user.id);
    if (i >= 0) s.likes.splice(i, 1); else s.likes.push(req.user.id);
    api.ok(res, { likes: s.likes.length, isLikedByCurrentUser: i < 0 });
  });

  // An administrator closes a suggestion chat: the suggestion is published with this title and
  // message, and the chat is resolved.
  api.post('suggestions', (req, res) => {
    const { title, message, chatID, suggestionCategoryID } = req.body;
    const chat = db().chats.find((c) => c.id === chatID && c.type === 'SUGGESTION_CATEGORY');
    const s = chat && db().suggestions.find((x) => x.chatID === chat.id);
    if (!s) return api.error(res, 404, api.msg(req, 'No such suggestion.', 'Taký návrh neexistuje.'));
    if (chat.status === 'RESOLVED') return api.error(res, 409, api.msg(req, 'This suggestion is already closed.', 'Tento návrh je už uzavretý.'));
    if (typeof title !== 'string' || !title.trim()) return api.error(res, 400, 'Required: title');
    if (suggestionCategoryID && db().suggestionCategories.some((c) => c.id === suggestionCategoryID)) s.suggestionCategoryID = suggestionCategoryID;
    Object.assign(s, { title: title.trim(), message: String(message || '').trim() || s.message, type: 'SUGGESTION', status: 'RESOLVED', visibility: 'PUBLIC', resolvedAt: Date.now() });
    chat.status = 'RESOLVED';
    api.emit('NEW_DATA', 'chat-refresh', { payload: { chatID: chat.id } });
    api.ok(res, suggestionJson(req, s));
  }, { admin: 'only' });
};
