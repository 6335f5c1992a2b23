-- Example HR database for the JDBC connector on MariaDB (examples/jdbc-mariadb.json).
CREATE DATABASE IF NOT EXISTS branobex_hr;
CREATE USER IF NOT EXISTS 'hr'@'localhost' IDENTIFIED BY 'hrpass';
CREATE USER IF NOT EXISTS 'hr'@'127.0.0.1' IDENTIFIED BY 'hrpass';
GRANT ALL ON branobex_hr.* TO 'hr'@'localhost';
GRANT ALL ON branobex_hr.* TO 'hr'@'127.0.0.1';
USE branobex_hr;
DROP TABLE IF EXISTS user_roles;
DROP TABLE IF EXISTS users;
DROP TABLE IF EXISTS roles;
CREATE TABLE users (
  id VARCHAR(32) PRIMARY KEY,
  name VARCHAR(100),
  email VARCHAR(100),
  department VARCHAR(50),
  status VARCHAR(10)
);
CREATE TABLE roles (
  id VARCHAR(32) PRIMARY KEY,
  name VARCHAR(100),
  description VARCHAR(200)
);
CREATE TABLE user_roles (
  user_id VARCHAR(32),
  role_id VARCHAR(32),
  PRIMARY KEY (user_id, role_id)
);
INSERT INTO users VALUES
  ('u1001', 'Ada Lovelace', 'ada@example.org', 'Engineering', 'active'),
  ('u1002', 'Grace Hopper', 'grace@example.org', 'Engineering', 'active'),
  ('u1003', 'Alan Turing', 'alan@example.org', 'Research', 'disabled'),
  ('u1004', 'Katherine Johnson', 'kj@example.org', 'Research', 'active');
INSERT INTO roles VALUES
  ('admin', 'Administrators', 'Full access'),
  ('dev', 'Developers', 'Source and build access'),
  ('audit', 'Auditors', 'Read-only access');
INSERT INTO user_roles VALUES
  ('u1001', 'admin'), ('u1001', 'dev'), ('u1002', 'dev'), ('u1004', 'audit');
