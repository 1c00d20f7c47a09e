// A minimal one-page PDF (A4, Helvetica 12 pt), written by hand: header, catalog, pages, page,
// font, content stream, xref table and trailer. Opens in Android's PdfRenderer and in poppler.

// WinAnsiEncoding codes for the characters above 0xFF that it has (the rest lose their accents).
const WIN_ANSI = {
  '€': 0x80, '‚': 0x82, 'ƒ': 0x83, '„': 0x84, '…': 0x85, '†': 0x86, '‡': 0x87, 'ˆ': 0x88, '‰': 0x89,
  'Š': 0x8a, '‹': 0x8b, 'Œ': 0x8c, 'Ž': 0x8e, '‘': 0x91, '’': 0x92, '“': 0x93, '”': 0x94, '•': 0x95,
  '–': 0x96, '—': 0x97, '˜': 0x98, '™': 0x99, 'š': 0x9a, '›': 0x9b, 'œ': 0x9c, 'ž': 0x9e, 'Ÿ': 0x9f,
};

// Text → a PDF literal string body, as latin1 (WinAnsi) characters.
function pdfText(s) {
  let out = '';
  for (const ch of String(s)) {
    let code = WIN_ANSI[ch];
    if (code === undefined) {
      const c = ch.codePointAt(0);
      if (c >= 0x20 && c <= 0xff && !(c >= 0x7f && c <= 0x9f)) code = c;
      else {
        const plain = ch.normalize('NFD').replace(/[\u0300-\u036f]/g, '');
        const p = plain.codePointAt(0);
        code = plain.length === 1 && p >= 0x20 && p < 0x7f ? p : 0x3f; // '?'
      }
    }
    const c = String.fromCharCode(code);
    out += c === '(' || c === ')' || c === '\\' ? '\\' + c : c;
  }
  return out;
}

function pdf(lines = []) {
  const text = lines.map((l) => `(${pdfText(l)}) Tj T*`).join('\n');
  const content = `BT\n/F1 12 Tf\n16 TL\n50 792 Td\n${text}\nET\n`;
  const objects = [
    '<< /Type /Catalog /Pages 2 0 R >>',
    '<< /Type /Pages /Kids [3 0 R] /Count 1 >>',
    '<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>',
    '<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>',
    `<< /Length ${Buffer.byteLength(content, 'latin1')} >>\nstream\n${content}endstream`,
  ];
  let body = '%PDF-1.4\n%\xe2\xe3\xcf\xd3\n';
  const offsets = [];
  objects.forEach((obj, i) => {
    offsets.push(Buffer.byteLength(body, 'latin1'));
    body += `${i + 1} 0 obj\n${obj}\nendobj\n`;
  });
  const xrefAt = Buffer.byteLength(body, 'latin1');
  body += `xref\n0 ${objects.length + 1}\n0000000000 65535 f \n`;
  for (const off of offsets) body += `${String(off).padStart(10, '0')} 00000 n \n`;
  body += `trailer\n<< /Size ${objects.length + 1} /Root 1 0 R >>\nstartxref\n${xrefAt}\n%%EOF\n`;
  return Buffer.from(body, 'latin1');
}

module.exports = { pdf };
