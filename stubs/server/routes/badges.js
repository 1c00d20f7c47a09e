// Badges: per user, the count of new items per module (data/badges.json, by profile id). Clearing a
// type removes its count; the app names the chat type HARMONY_CHATS where the count is HARMONY_CHAT.

const KEYS = ['ALL_SUGGESTIONS', 'MY_SUGGESTIONS', 'SURVEYS_CURRENT', 'SURVEYS_RESULT', 'HARMONY_CHAT', 'VACANCY',
  'DISCOUNT', 'PHOTO_GALLERY', 'RADIO', 'PODCASTS', 'EMPLOYEE_BENEFITS', 'NEWS', 'WALLET', 'CALENDAR'];

module.exports = (api) => {
  const countsOf = (user) => {
    api.db.badges = api.db.badges || {};
    return (api.db.badges[user.id] = api.db.badges[user.id] || {});
  };

  api.get('badges', (req, res) => {
    const counts = countsOf(req.user);
    api.ok(res, Object.fromEntries(KEYS.map((k) => [k, counts[k] || 0])));
  });

  api.delete('badges/:type', (req, res) => {
    const key = req.params.type === 'HARMONY_CHATS' ? 'HARMONY_CHAT' : req.params.type;
    if (!KEYS.includes(key)) return api.error(res, 400, `Unknown badge type ${req.params.type}`);
    delete countsOf(req.user)[key];
    api.ok(res, {});
  });
};
