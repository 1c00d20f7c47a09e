// Benefits, FAQ, important links, discounts, vacancies, contacts, photo albums and surveys.
// Data: data/others-lists.json (api.db['others-lists']); picture paths become absolute URLs.

module.exports = (api) => {
  const db = () => api.db['others-lists'];
  const notFound = (req, res, en, sk) => api.error(res, 404, api.msg(req, en, sk));
  const byId = (list, id) => list.find((x) => x.id === id);
  const contains = (text, query) => text != null && text.toLowerCase().includes(query.toLowerCase());

  // ---- benefits ------------------------------------------------------------------------------

  api.get('employee-benefit-categories', (req, res) => {
    api.ok(res, {
      benefitCategories: api.page(db().benefitCategories, req.query)
        .map(({ id, name, icon }) => ({ id, name, icon: api.url(req, icon) })),
    });
  });

  const categoryOf = (benefit) => ({ name: byId(db().benefitCategories, benefit.categoryID).name });

  api.get('employee-benefits', (req, res) => {
    const list = db().benefits.filter((b) => !req.query.categoryID || b.categoryID === req.query.categoryID);
    api.ok(res, { benefits: api.page(list, req.query).map((b) => ({ id: b.id, name: b.name, category: categoryOf(b) })) });
  });

  const withUrls = (req, item) => (item.type === 'IMAGE' || item.type === 'GALLERY'
    ? { ...item, content: item.content.map((i) => ({ urlPath: api.url(req, i.urlPath) })) }
    : item);

  api.get('employee-benefits/:id', (req, res) => {
    const b = byId(db().benefits, req.params.id);
    if (!b) return notFound(req, res, 'No such benefit.', 'Takýto benefit neexistuje.');
    api.ok(res, {
      id: b.id, name: b.name, category: categoryOf(b),
      content: b.content && { items: b.content.items.map((item) => withUrls(req, item)) },
    });
  });

  // ---- FAQ -----------------------------------------------------------------------------------

  api.get('faq-categories', (req, res) => {
    api.ok(res, {
      faqCategories: api.page(db().faqCategories, req.query).map(({ id, name, icon }) => ({ id, name, icon: api.url(req, icon) })),
    });
  });

  api.get('faqs', (req, res) => {
    const list = db().faqs.filter((f) => !req.query.categoryID || f.categoryID === req.query.categoryID);
    api.ok(res, { faqs: api.page(list, req.query).map(({ id, question }) => ({ id, question })) });
  });

  api.get('faqs/:id', (req, res) => {
    const f = byId(db().faqs, req.params.id);
    if (!f) return notFound(req, res, 'No such question.', 'Takáto otázka neexistuje.');
    api.ok(res, { question: f.question, answer: f.answer });
  });

  // ---- important links -----------------------------------------------------------------------

  api.get('important-links', (req, res) => {
    api.ok(res, { importantLinks: api.page(db().importantLinks, req.query) });
  });

  // ---- discounts -----------------------------------------------------------------------------

  api.get('discount-categories', (req, res) => {
    api.ok(res, { discountCategories: db().discountCategories });
  });

  const discountCategory = (d) => ({ name: byId(db().discountCategories, d.categoryID).name });

  // ?search matches the name or the description; ?categoryID keeps one category.
  api.get('discounts', (req, res) => {
    const { search, categoryID } = req.query;
    const list = db().discounts.filter((d) => (!categoryID || d.categoryID === categoryID)
      && (!search || contains(d.name, search) || contains(d.description, search)));
    api.ok(res, {
      discounts: api.page(list, req.query)
        .map((d) => ({ id: d.id, name: d.name, category: discountCategory(d), image: api.url(req, d.image) })),
    });
  });

  api.get('discounts/:id', (req, res) => {
    const d = byId(db().discounts, req.params.id);
    if (!d) return notFound(req, res, 'No such discount.', 'Takáto zľava neexistuje.');
    api.ok(res, {
      id: d.id, name: d.name, category: discountCategory(d), description: d.description,
      image: api.url(req, d.image), url: d.url,
    });
  });

  // ---- vacancies (interest is kept per user in db.vacancyInterest: {<profile id>: [vacancy ids]}) ----

  const interestOf = (user) => (db().vacancyInterest[user.id] = db().vacancyInterest[user.id] || []);
  const vacancyItem = (v, user) => ({
    id: v.id, name: v.name, category: v.category, startDate: v.startDate, salary: v.salary,
    isInternal: v.isInternal, hasInterest: interestOf(user).includes(v.id),
  });

  api.get('vacancies', (req, res) => {
    api.ok(res, { vacancies: api.page(db().vacancies, req.query).map((v) => vacancyItem(v, req.user)) });
  });

  api.get('vacancies/:id', (req, res) => {
    const v = byId(db().vacancies, req.params.id);
    if (!v) return notFound(req, res, 'No such job offer.', 'Takáto pracovná ponuka neexistuje.');
    const { publishedAt, description, requirements, perks, location, url } = v;
    api.ok(res, { ...vacancyItem(v, req.user), publishedAt, description, requirements, perks, location, url });
  });

  api.post('vacancies/:id/interest', (req, res) => {
    const v = byId(db().vacancies, req.params.id);
    if (!v) return notFound(req, res, 'No such job offer.', 'Takáto pracovná ponuka neexistuje.');
    if (typeof req.body.hasInterest !== 'boolean') return api.error(res, 400, 'hasInterest must be true or false.');
    const ids = interestOf(req.user).filter((id) => id !== v.id);
    db().vacancyInterest[req.user.id] = req.body.hasInterest ? [...ids, v.id] : ids;
    api.ok(res, { hasInterest: req.body.hasInterest });
  });

  // ---- contacts ------------------------------------------------------------------------------

  api.get('contacts', (req, res) => {
    api.ok(res, { contacts: db().contacts });
  });

  // ---- photo albums --------------------------------------------------------------------------

  api.get('galleries/albums', (req, res) => {
    api.ok(res, {
      albums: api.page(db().albums, req.query)
        .map((a) => ({ id: a.id, name: a.name, cover: api.url(req, a.cover), photoCount: a.photos.length })),
    });
  });

  api.get('galleries/albums/:id/photos', (req, res) => {
    const a = byId(db().albums, req.params.id);
    if (!a) return notFound(req, res, 'No such album.', 'Takýto album neexistuje.');
    api.ok(res, { photos: api.page(a.photos, req.query).map((p) => ({ url: api.url(req, p) })) });
  });

  // ---- surveys -------------------------------------------------------------------------------

  api.get('surveys', (req, res) => {
    const status = String(req.query.status || 'CURRENT').toUpperCase();
    if (!['CURRENT', 'FINISHED'].includes(status)) return api.error(res, 400, 'status must be CURRENT or FINISHED.');
    api.ok(res, {
      surveys: api.page(db().surveys.filter((s) => s.status === status), req.query)
        .map(({ id, name, description, activeFrom, activeTo, url }) => ({ id, name, description, activeFrom, activeTo, url })),
    });
  });
};
