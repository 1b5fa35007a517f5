-- Makes flags.s3db: sqlite3 src/main/assets/flags.s3db < src/main/assets/flags.sql
CREATE TABLE questions (_id INTEGER PRIMARY KEY, answer TEXT, image TEXT, level INTEGER, ticked TEXT DEFAULT '0');
INSERT INTO questions (answer, image, level) VALUES
 ('France', 'France', 1), ('United Kingdom, UK', 'United-Kingdom', 1), ('New Zealand', 'New-Zealand', 1),
 ('Japan', 'Japan', 1),
 ('Germany', 'Germany', 2), ('United States, USA', 'United States', 2), ('Canada', 'Canada', 2),
 ('Brazil', 'Brazil', 2),
 ('Italy', 'Italy', 3), ('South Korea, Korea', 'South Korea', 3), ('Spain', 'Spain', 3), ('Mexico', 'Mexico', 3),
 ('Czech Republic, Czechia', 'Czech-Republic', 4), ('Ireland', 'Ireland', 4), ('Sweden', 'Sweden', 4),
 ('Argentina', 'Argentina', 4),
 ('South Africa', 'South-Africa', 5), ('Netherlands, Holland', 'Netherlands', 5),
 ('Switzerland', 'Switzerland', 5), ('Saudi Arabia', 'Saudi Arabia', 5);
CREATE TABLE hints (hints INTEGER, cycle INTEGER);
INSERT INTO hints VALUES (0, 1);
CREATE TABLE Quiz (_id INTEGER PRIMARY KEY, quiz_id INTEGER, quiz_text TEXT, correct_answer TEXT);
INSERT INTO Quiz VALUES (1, 1, 'Which flag has a red maple leaf?', 'Canada'),
 (2, 2, 'Which flag is a red disc on white?', 'Japan');
CREATE TABLE answers (quiz_id INTEGER, answer TEXT);
INSERT INTO answers VALUES (1, 'Canada'), (1, 'Switzerland'), (1, 'Ireland'),
 (2, 'Japan'), (2, 'South Korea'), (2, 'Brazil');
