INSERT INTO t_item VALUES (1, 'a');
INSERT INTO t_missing VALUES (1);
INSERT INTO t_item VALUES (2, 'b');
