-- The dictionary database that DownloadDialog fetches (AppFiles.secondaryDatabaseFile): English words
-- (upper case) with their meaning in the other language, here Greek, phonetics, parts of speech and
-- the other-language words with their English equivalents.
-- eng.ed is JSON [[type serial, oten serial, ...], ...] and oten.en a JSON array of English words;
-- both are kept as plain UTF-8 blobs (XorUtils leaves them as they are).
PRAGMA page_size = 65536;

CREATE TABLE type (serial INTEGER, ps TEXT);
INSERT INTO type VALUES (1, 'noun'), (2, 'verb'), (3, 'adjective');

CREATE TABLE oten (serial INTEGER, ot TEXT, en BLOB);
INSERT INTO oten VALUES
  (1, 'μήλο', CAST('["APPLE"]' AS BLOB)),
  (2, 'βιβλίο', CAST('["BOOK"]' AS BLOB)),
  (3, 'κρατώ', CAST('["BOOK","RESERVE"]' AS BLOB)),
  (4, 'σπίτι', CAST('["HOUSE","HOME"]' AS BLOB)),
  (5, 'νερό', CAST('["WATER"]' AS BLOB)),
  (6, 'μεγάλος', CAST('["BIG","LARGE"]' AS BLOB)),
  (7, 'τρέχω', CAST('["RUN"]' AS BLOB)),
  (8, 'διευθύνω', CAST('["RUN","MANAGE"]' AS BLOB)),
  (9, 'τρέξιμο', CAST('["RUN"]' AS BLOB)),
  (10, 'βιβλιοθήκη', CAST('["BOOKSHELF"]' AS BLOB));

CREATE TABLE eng (word TEXT, mean TEXT, ed BLOB);
INSERT INTO eng VALUES
  ('APPLE', 'μήλο', CAST('[[1,1]]' AS BLOB)),
  ('BOOK', 'βιβλίο', CAST('[[1,2],[2,3]]' AS BLOB)),
  ('BOOKSHELF', 'βιβλιοθήκη', CAST('[[1,10]]' AS BLOB)),
  ('HOUSE', 'σπίτι', CAST('[[1,4]]' AS BLOB)),
  ('HOME', 'σπίτι', CAST('[[1,4]]' AS BLOB)),
  ('WATER', 'νερό', CAST('[[1,5]]' AS BLOB)),
  ('BIG', 'μεγάλος', CAST('[[3,6]]' AS BLOB)),
  ('LARGE', 'μεγάλος', CAST('[[3,6]]' AS BLOB)),
  ('RUN', 'τρέχω', CAST('[[2,7,8],[1,9]]' AS BLOB)),
  ('RESERVE', 'κρατώ', CAST('[[2,3]]' AS BLOB)),
  ('MANAGE', 'διευθύνω', CAST('[[2,8]]' AS BLOB)),
  ('TAKE OFF', 'απογειώνομαι', NULL);

CREATE TABLE phonetic (word TEXT, uk TEXT, us TEXT);
INSERT INTO phonetic VALUES
  ('apple', 'ˈæpl', 'ˈæpəl'),
  ('book', 'bʊk', 'bʊk'),
  ('bookshelf', 'ˈbʊkʃelf', 'ˈbʊkˌʃelf'),
  ('house', 'haʊs', 'haʊs'),
  ('home', 'həʊm', 'hoʊm'),
  ('water', 'ˈwɔːtə', 'ˈwɑːtər'),
  ('big', 'bɪɡ', 'bɪɡ'),
  ('large', 'lɑːdʒ', 'lɑːrdʒ'),
  ('run', 'rʌn', 'rʌn'),
  ('reserve', 'rɪˈzɜːv', 'rɪˈzɝːv'),
  ('manage', 'ˈmænɪdʒ', 'ˈmænɪdʒ');

CREATE TABLE other_words (word TEXT, mean TEXT);
INSERT INTO other_words VALUES
  ('μήλο', 'APPLE'),
  ('βιβλίο', 'BOOK'),
  ('βιβλιοθήκη', 'BOOKSHELF'),
  ('κρατώ', 'RESERVE'),
  ('σπίτι', 'HOUSE'),
  ('νερό', 'WATER'),
  ('μεγάλος', 'BIG'),
  ('τρέχω', 'RUN'),
  ('τρέξιμο', 'RUN'),
  ('διευθύνω', 'MANAGE');
