-- The main database that DownloadDialog fetches (AppFiles.databaseFile): learning lists and favourites.
-- The stub server builds it with a 64 KiB page, so each table takes a page and the file passes the
-- app's size check with a handful of rows. user_version is the database version the server publishes.
PRAGMA page_size = 65536;
PRAGMA user_version = 1;

CREATE TABLE favourites_word (word TEXT, date TEXT);
CREATE TABLE favourites_media (id TEXT, date TEXT);

CREATE TABLE common_words (word TEXT, starred INTEGER, marked INTEGER, importance INTEGER, definition TEXT);
INSERT INTO common_words VALUES
  ('apple', 0, 0, 3, 'The round fruit of a tree, with red or green skin and white flesh.'),
  ('book', 1, 0, 5, 'A written work printed on pages fastened together inside a cover.'),
  ('house', 0, 1, 7, 'A building that people live in.'),
  ('water', 0, 0, 2, 'The clear liquid that falls as rain and fills rivers, lakes and seas.'),
  ('big', 0, 0, 4, 'Of great size or amount.'),
  ('run', 1, 1, 6, 'To move on foot faster than walking.');

CREATE TABLE idioms_full_list (word TEXT, starred INTEGER, marked INTEGER, importance INTEGER, "desc" TEXT);
INSERT INTO idioms_full_list VALUES
  ('break the ice', 0, 0, 4, '<p>To make people who have just met feel relaxed.</p><p><i>A joke broke the ice.</i></p>'),
  ('piece of cake', 0, 0, 2, '<p>Something very easy to do.</p><p><i>The test was a piece of cake.</i></p>'),
  ('under the weather', 1, 0, 5, '<p>Slightly ill.</p><p><i>She stayed home, feeling under the weather.</i></p>'),
  ('hit the books', 0, 1, 3, '<p>To start studying hard.</p><p><i>Exams are close, time to hit the books.</i></p>');

CREATE TABLE idioms_categories (id INTEGER, category_name TEXT);
INSERT INTO idioms_categories VALUES (1, 'food'), (2, 'people'), (3, 'health'), (4, 'study');

CREATE TABLE common_idioms (word TEXT, starred INTEGER, marked INTEGER, importance INTEGER, category_id INTEGER);
INSERT INTO common_idioms VALUES
  ('piece of cake', 0, 0, 2, 1),
  ('break the ice', 0, 0, 4, 2),
  ('under the weather', 1, 0, 5, 3),
  ('hit the books', 0, 1, 3, 4);

CREATE TABLE phrasal_verbs_full_list (word TEXT, starred INTEGER, marked INTEGER, importance INTEGER, "desc" TEXT);
INSERT INTO phrasal_verbs_full_list VALUES
  ('give up', 0, 0, 6, '<p>To stop trying to do something.</p><p><i>Never give up.</i></p>'),
  ('look after', 1, 0, 5, '<p>To take care of someone or something.</p><p><i>He looks after his sister.</i></p>'),
  ('run into', 0, 1, 3, '<p>To meet someone by chance.</p><p><i>I ran into an old friend.</i></p>');

CREATE TABLE common_phrasal_verbs (word TEXT, starred INTEGER, marked INTEGER, importance INTEGER);
INSERT INTO common_phrasal_verbs VALUES ('give up', 0, 0, 6), ('look after', 1, 0, 5);

CREATE TABLE slangs_full_list (word TEXT, starred INTEGER, marked INTEGER, importance INTEGER, "desc" TEXT);
INSERT INTO slangs_full_list VALUES
  ('cool', 0, 0, 5, '<p>Very good, fine.</p><p><i>That car is cool.</i></p>'),
  ('hang out', 0, 1, 4, '<p>To spend time with friends.</p><p><i>We hang out after school.</i></p>'),
  ('chill', 1, 0, 2, '<p>To relax.</p><p><i>Just chill for a while.</i></p>');

CREATE TABLE common_slangs (word TEXT, starred INTEGER, marked INTEGER, importance INTEGER);
INSERT INTO common_slangs VALUES ('cool', 0, 0, 5), ('hang out', 0, 1, 4);

CREATE TABLE proverbs (word TEXT, starred INTEGER, marked INTEGER, importance INTEGER, "desc" TEXT);
INSERT INTO proverbs VALUES
  ('Actions speak louder than words', 0, 0, 6, '<p>What you do shows more than what you say.</p>'),
  ('Better late than never', 1, 0, 4, '<p>Doing something late is better than not doing it.</p>'),
  ('Practice makes perfect', 0, 1, 5, '<p>Doing something often makes you good at it.</p>');

CREATE TABLE grammar (word TEXT, starred INTEGER, marked INTEGER, importance INTEGER, "desc" TEXT);
INSERT INTO grammar VALUES
  ('Present simple', 0, 0, 8, '<h3>Present simple</h3><p>For habits and facts: <b>I work</b>, <b>she works</b>.</p>'),
  ('Past simple', 0, 0, 7, '<h3>Past simple</h3><p>For finished actions: <b>I worked</b>, <b>she went</b>.</p>'),
  ('Articles', 1, 0, 6, '<h3>Articles</h3><p><b>a</b> and <b>an</b> for one of many, <b>the</b> for a known thing.</p>');
